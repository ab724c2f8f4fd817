// Stand-in for the Meishu ad SDK (com.meishu.sdk): no registry serves it. Interstitial callbacks.
package com.meishu.sdk.core.ad.interstitial;

public interface InterstitialAdListener {
    void onAdLoaded(Object ad);

    void onAdError();

    void onAdExposure();

    void onAdClosed();
}
