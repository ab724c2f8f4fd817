// Stand-in for the Meishu ad SDK (com.meishu.sdk): no registry serves it. Rewarded video callbacks.
package com.meishu.sdk.core.ad.reward;

public interface RewardVideoAdListener {
    void onAdExposure();

    void onAdLoaded(Object ad);

    void onAdError();

    void onAdClosed();

    void onReward();

    void onVideoCached();
}
