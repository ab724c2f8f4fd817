package cn.zenbedex.android.identifier.base;

/**
 * Notify when bind a service completed or failed.
 */
public interface ServiceListener {
    void onConnected(IdProvider provider);
    void onFailed(IdProvider provider);
}
