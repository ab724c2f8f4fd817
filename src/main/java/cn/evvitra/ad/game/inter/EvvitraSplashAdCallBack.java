/*
 * Splash ad events; only request success passes the ad View, and the rest carry nothing.
 */
package cn.evvitra.ad.game.inter;

import android.view.View;

public interface EvvitraSplashAdCallBack {
    void onSplashRequestSuccess(View view);

    void onSplashShowSuccess();

    void onSplashClosed();

    void onSplashToActivity();

    void onSplashClicked();

    void onSplashInstalled();

    void onSplashRequestFailed();
}
