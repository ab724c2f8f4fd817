/*
 * Native ad events; only request success hands over the ad View, and every other callback carries
 * no data.
 */
package cn.evvitra.ad.game.inter;

import android.view.View;

/**
 * 广告返回接口
 */
public interface EvvitraNativeAdCallBack {
    void onNativeRequestSuccess(View view);

    void onNativeShowSuccess();

    void onNativeShowFailed();

    void onNativeClosed();

    void onNativeClicked();

    void onNativeInstalled();

    void onNativeRequestFailed();
}
