package cn.zenbedex.android.device.identifier.source;

class IdSnapshot {
    final IdManager manager;
    String value;
    int idType;
    long timestamp;
    int retryCount;

    IdSnapshot(IdManager manager) {
        this.manager = manager;
    }
}
