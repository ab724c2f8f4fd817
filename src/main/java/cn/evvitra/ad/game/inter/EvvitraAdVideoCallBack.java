/*
 * Carries video ad JSON with the activity, for load and show separately.
 */
package cn.evvitra.ad.game.inter;

import android.app.Activity;

/**
 * 广告返回接口
 */
public interface EvvitraAdVideoCallBack {
    void onShowAd(Activity activity, String json);

    void onloadAd(Activity activity, String json);
}
