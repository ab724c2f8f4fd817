// Stand-in for the Meishu ad SDK (com.meishu.sdk): no registry serves it. Banner callbacks.
package com.meishu.sdk.core.ad.banner;

public interface BannerAdListener {
    void onAdLoaded(Object ad);

    void onAdError();

    void onAdExposure();

    void onAdClosed();
}
