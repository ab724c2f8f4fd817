package com.welnonia.ads;

import java.util.List;

/**
 * Loads the SDK's ads; LoadOptions are the extra settings of a full-screen load.
 */
public interface AdLoader {
    class LoadOptions {
    }

    interface AdLoadListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<InternalFeedAd> ads);
    }

    void loadAdWithCallback(AdRequest request, AdLoadListener listener);

    void loadAdWithCallback(AdRequest request, AdNative.BannerLoadListener listener);

    void loadAdWithListener(AdRequest request, AdNative.ExpressAdListener listener);
}
