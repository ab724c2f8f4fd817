// Stand-in for the Meishu ad SDK (com.meishu.sdk): no registry serves it. Recycler callbacks.
package com.meishu.sdk.core.ad.recycler;

public interface RecyclerAdListener {
    void onAdLoaded(Object ad);

    void onAdError();

    void onAdExposure();

    void onAdClosed();
}
