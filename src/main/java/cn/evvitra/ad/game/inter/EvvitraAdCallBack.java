/*
 * Receives a loaded ad as JSON with its activity and container.
 */
package cn.evvitra.ad.game.inter;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 广告返回接口
 */
public interface EvvitraAdCallBack {
    void onloadAd(Activity activity, ViewGroup viewGroup, String json);
}
