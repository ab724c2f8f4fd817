package cn.zenbedex.android.device.identifier.source;

import cn.zenbedex.android.identifier.base.ServiceListener;

/**
 * 在后台线程中通知监听器
 */
class FetchThread extends Thread {
    final ReflectIdSource source;
    final ServiceListener request;

    FetchThread(ReflectIdSource source, ServiceListener request) {
        this.source = source;
        this.request = request;
    }

    @Override
    public void run() {
        request.onConnected(source);
    }
}
