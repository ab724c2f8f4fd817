/*
 * Keeps one shared instance that relays splash-ad work between two listeners: an
 * EvvitraAdSplashCallBack that loads ads and handles resume, and an EvvitraSplashAdCallBack that
 * receives splash events. Registering the load listener clears the auto-load flag that package
 * code reads through isAutoLoad(). Each relay method does nothing while its listener is null.
 * onDestroy clears both listeners, restores auto-load and drops the shared instance, so init()
 * afterwards creates a new one.
 */
package cn.evvitra.ad.game;

import android.app.Activity;
import android.view.View;

import cn.evvitra.ad.game.inter.EvvitraAdSplashCallBack;
import cn.evvitra.ad.game.inter.EvvitraSplashAdCallBack;

public class EvvitraSplashManager {
    private static final String TAG = EvvitraSplashManager.class.getSimpleName();
    private EvvitraAdSplashCallBack evvitraAdSplashCallBack;
    private EvvitraSplashAdCallBack evvitraSplashAdCallBack;
    private boolean isAutoLoad = true;
    private static EvvitraSplashManager evvitraSplashManager = null;

    /**
     * 单例初始化
     *
     * @return instance
     */
    public synchronized static EvvitraSplashManager init() {
        if (evvitraSplashManager == null) {
            evvitraSplashManager = new EvvitraSplashManager();
        }
        return evvitraSplashManager;
    }

    public void setLoadAdCallBack(EvvitraAdSplashCallBack evvitraAdSplashCallBack) {
        this.evvitraAdSplashCallBack = evvitraAdSplashCallBack;
        // From now on isAutoLoad() reports false, until onDestroy resets it.
        isAutoLoad = false;
    }

    boolean isAutoLoad() {
        return isAutoLoad;
    }

    /**
     * Requests made before a load listener is registered are dropped, not queued.
     */
    public void LoadAd(Activity activity, String codeId) {
        if (evvitraAdSplashCallBack != null) {
            evvitraAdSplashCallBack.onloadAd(activity, codeId);
        }
    }

    void setExposureCallBack(EvvitraSplashAdCallBack evvitraSplashAdCallBack) {
        this.evvitraSplashAdCallBack = evvitraSplashAdCallBack;
    }

    public void onDestroy() {
        evvitraAdSplashCallBack = null;
        evvitraSplashAdCallBack = null;
        isAutoLoad = true;
        // Old references still point to the emptied instance; only init() reaches the new one.
        evvitraSplashManager = null;
    }

    /**
     * Unlike the event methods below, resume goes to the load listener, not the event listener.
     */
    public void onResume() {
        if (evvitraAdSplashCallBack != null) {
            evvitraAdSplashCallBack.onResume();
        }
    }

    public void onSplashClicked() {
        if (evvitraSplashAdCallBack != null) {
            evvitraSplashAdCallBack.onSplashClicked();
        }
    }

    public void onSplashClosed() {
        if (evvitraSplashAdCallBack != null) {
            evvitraSplashAdCallBack.onSplashClosed();
        }
    }

    public void onSplashInstalled() {
        if (evvitraSplashAdCallBack != null) {
            evvitraSplashAdCallBack.onSplashInstalled();
        }
    }

    public void onSplashRequestFailed() {
        if (evvitraSplashAdCallBack != null) {
            evvitraSplashAdCallBack.onSplashRequestFailed();
        }
    }

    /**
     * The view is passed through unchanged to the event listener, which decides where to place it.
     */
    public void onSplashRequestSuccess(View view) {
        if (evvitraSplashAdCallBack != null) {
            evvitraSplashAdCallBack.onSplashRequestSuccess(view);
        }
    }

    public void onSplashShowSuccess() {
        if (evvitraSplashAdCallBack != null) {
            evvitraSplashAdCallBack.onSplashShowSuccess();
        }
    }

    public void onSplashToActivity() {
        if (evvitraSplashAdCallBack != null) {
            evvitraSplashAdCallBack.onSplashToActivity();
        }
    }
}
