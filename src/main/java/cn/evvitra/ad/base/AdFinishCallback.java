/*
 * Declares a single no-argument callback, onFinish, for completion notification.
 */
package cn.evvitra.ad.base;

public interface AdFinishCallback {
    void onFinish();
}
