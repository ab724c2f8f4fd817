package cn.evvitra.ad.game.inter;

import android.app.Activity;

/**
 * 广告返回接口
 */
public interface EvvitraAdNativeCallBack {
    /**
     * Same shape as EvvitraAdCallBack, but without a container view.
     */
    void onloadAd(Activity activity, String json);
}
