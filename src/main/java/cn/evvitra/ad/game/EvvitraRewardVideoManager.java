/*
 * Keeps one shared instance that relays reward-video ad work between two listeners: an
 * EvvitraAdVideoCallBack that loads and shows ads, and an EvvitraRewardVideoAdCallBack that
 * receives playback events. Registering the load listener clears the auto-load flag, which code in
 * this package reads through isAutoLoad(). Every relay method checks its listener for null and
 * otherwise does nothing, so calls made before registration are dropped rather than queued.
 * onDestroy empties both listeners, restores auto-load and drops the shared instance, so the next
 * init() builds a fresh one.
 */
package cn.evvitra.ad.game;

import android.app.Activity;

import cn.evvitra.ad.game.inter.EvvitraAdVideoCallBack;
import cn.evvitra.ad.game.inter.EvvitraRewardVideoAdCallBack;

public class EvvitraRewardVideoManager {
    private static final String TAG = EvvitraRewardVideoManager.class.getSimpleName();
    private EvvitraAdVideoCallBack evvitraAdVideoCallBack;
    private EvvitraRewardVideoAdCallBack evvitraRewardVideoAdCallBack;
    /**
     * Starts true and stays true until a load listener is registered; onDestroy sets it back to
     * true.
     */
    private boolean isAutoLoad = true;
    private static EvvitraRewardVideoManager evvitraRewardVideoManager = null;

    /**
     * 单例初始化
     *
     * @return instance
     */
    public synchronized static EvvitraRewardVideoManager init() {
        if (evvitraRewardVideoManager == null) {
            evvitraRewardVideoManager = new EvvitraRewardVideoManager();
        }
        return evvitraRewardVideoManager;
    }

    public void setLoadAdCallBack(EvvitraAdVideoCallBack evvitraAdVideoCallBack) {
        this.evvitraAdVideoCallBack = evvitraAdVideoCallBack;
        // A registered load listener means the caller now drives loading, so isAutoLoad() reports
        // false from here on.
        isAutoLoad = false;
    }

    boolean isAutoLoad() {
        return isAutoLoad;
    }

    /**
     * Without a load listener the request is simply lost; nothing retries it once
     * setLoadAdCallBack is called later.
     */
    public void LoadAd(Activity activity, String codeId) {
        if (evvitraAdVideoCallBack != null) {
            evvitraAdVideoCallBack.onloadAd(activity, codeId);
        }
    }

    public void showAd(Activity activity, String codeId) {
        if (evvitraAdVideoCallBack != null) {
            evvitraAdVideoCallBack.onShowAd(activity, codeId);
        }
    }

    /**
     * Package-private, and each call replaces the previous event listener rather than adding to
     * it.
     */
    void setExposureCallBack(EvvitraRewardVideoAdCallBack evvitraRewardVideoAdCallBack) {
        this.evvitraRewardVideoAdCallBack = evvitraRewardVideoAdCallBack;
    }

    public void onDestroy() {
        evvitraAdVideoCallBack = null;
        evvitraRewardVideoAdCallBack = null;
        isAutoLoad = true;
        // Callers still holding the old reference keep an emptied instance, while the next init()
        // returns a new object.
        evvitraRewardVideoManager = null;
    }

    /**
     * This and each event method below forward one event to the event listener and drop it when
     * none is set.
     */
    public void onRewardVideoClicked() {
        if (evvitraRewardVideoAdCallBack != null) {
            evvitraRewardVideoAdCallBack.onRewardVideoClicked();
        }
    }

    public void onRewardVideoClosed() {
        if (evvitraRewardVideoAdCallBack != null) {
            evvitraRewardVideoAdCallBack.onRewardVideoClosed();
        }
    }

    public void onRewardVideoFinish() {
        if (evvitraRewardVideoAdCallBack != null) {
            evvitraRewardVideoAdCallBack.onRewardVideoFinish();
        }
    }

    public void onRewardVideoInstalled() {
        if (evvitraRewardVideoAdCallBack != null) {
            evvitraRewardVideoAdCallBack.onRewardVideoInstalled();
        }
    }

    public void onRewardVideoLoadVideo() {
        if (evvitraRewardVideoAdCallBack != null) {
            evvitraRewardVideoAdCallBack.onRewardVideoLoadVideo();
        }
    }

    public void onRewardVideoPlayFailed() {
        if (evvitraRewardVideoAdCallBack != null) {
            evvitraRewardVideoAdCallBack.onRewardVideoPlayFailed();
        }
    }

    public void onRewardVideoPlayStart() {
        if (evvitraRewardVideoAdCallBack != null) {
            evvitraRewardVideoAdCallBack.onRewardVideoPlayStart();
        }
    }

    public void onRewardVideoRequestFailed() {
        if (evvitraRewardVideoAdCallBack != null) {
            evvitraRewardVideoAdCallBack.onRewardVideoRequestFailed();
        }
    }

    public void onRewardVideoVerify() {
        if (evvitraRewardVideoAdCallBack != null) {
            evvitraRewardVideoAdCallBack.onRewardVideoVerify();
        }
    }
}
