/*
 * Keeps one shared instance that relays spot-ad work between two listeners: an EvvitraAdCallBack
 * that loads an ad into a given container, and an EvvitraSpotAdCallBack that receives spot events.
 * Registering the load listener turns auto-load off for isAutoLoad(). Each relay method returns
 * quietly while its listener is null. onDestroy clears both listeners and the shared instance, so
 * the next init() starts fresh.
 */
package cn.evvitra.ad.game;

import android.app.Activity;
import android.view.ViewGroup;

import cn.evvitra.ad.game.inter.EvvitraAdCallBack;
import cn.evvitra.ad.game.inter.EvvitraSpotAdCallBack;

public class EvvitraSpotManager {
    private static final String TAG = EvvitraSpotManager.class.getSimpleName();
    private EvvitraAdCallBack evvitraAdCallBack;
    /**
     * Despite the banner wording in its name, this holds the spot event listener set by
     * setExposureCallBack.
     */
    private EvvitraSpotAdCallBack evvitraBannerAdCallBack;
    private boolean isAutoLoad = true;
    private static EvvitraSpotManager evvitraSpotManager = null;

    /**
     * 单例初始化
     *
     * @return instance
     */
    public synchronized static EvvitraSpotManager init() {
        if (evvitraSpotManager == null) {
            evvitraSpotManager = new EvvitraSpotManager();
        }
        return evvitraSpotManager;
    }

    public void setLoadAdCallBack(EvvitraAdCallBack evvitraAdCallBack) {
        this.evvitraAdCallBack = evvitraAdCallBack;
        isAutoLoad = false;
    }

    boolean isAutoLoad() {
        return isAutoLoad;
    }

    /**
     * The container view is forwarded unchanged with the activity and code id; nothing happens
     * without a load listener.
     */
    public void LoadAd(Activity activity, ViewGroup viewGroup, String codeId) {
        if (evvitraAdCallBack != null) {
            evvitraAdCallBack.onloadAd(activity, viewGroup, codeId);
        }
    }

    void setExposureCallBack(EvvitraSpotAdCallBack evvitraBannerAdCallBack) {
        this.evvitraBannerAdCallBack = evvitraBannerAdCallBack;
    }

    public void onDestroy() {
        evvitraAdCallBack = null;
        evvitraBannerAdCallBack = null;
        isAutoLoad = true;
        // Earlier references keep the emptied instance; init() must be called again to get the new
        // one.
        evvitraSpotManager = null;
    }

    /**
     * The codeID argument here and in the other spot events is not passed on; the listener methods
     * take no arguments.
     */
    public void onSpotClicked(String codeID) {
        if (evvitraBannerAdCallBack != null) {
            evvitraBannerAdCallBack.onSpotClicked();
        }
    }

    public void onSpotClosed(String codeID) {
        if (evvitraBannerAdCallBack != null) {
            evvitraBannerAdCallBack.onSpotClosed();
        }
    }

    public void onSpotInstalled(String codeID) {
        if (evvitraBannerAdCallBack != null) {
            evvitraBannerAdCallBack.onSpotInstalled();
        }
    }

    public void onSpotShowFailed() {
        if (evvitraBannerAdCallBack != null) {
            evvitraBannerAdCallBack.onSpotShowFailed();
        }
    }

    public void onSpotShowSuccess(String codeID) {
        if (evvitraBannerAdCallBack != null) {
            evvitraBannerAdCallBack.onSpotShowSuccess();
        }
    }
}
