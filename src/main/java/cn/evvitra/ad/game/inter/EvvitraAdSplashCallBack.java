package cn.evvitra.ad.game.inter;

import android.app.Activity;

/**
 * 广告返回接口
 */
public interface EvvitraAdSplashCallBack {
    /**
     * Like EvvitraAdNativeCallBack, with an extra onResume event.
     */
    void onloadAd(Activity activity, String json);

    void onResume();
}
