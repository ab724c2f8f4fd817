// Stand-in for the Meishu ad SDK (com.meishu.sdk): no registry serves it. Splash callbacks.
package com.meishu.sdk.core.ad.splash;

public interface SplashAdListener {
    void onAdLoaded(Object ad);

    void onAdError();

    void onAdExposure();

    void onAdClosed();

    void onAdPresent(ISplashAd ad);

    void onAdTick(long millisUntilFinished);

    void onAdTimeOver(ISplashAd ad);

    void onAdSkip(ISplashAd ad);
}
