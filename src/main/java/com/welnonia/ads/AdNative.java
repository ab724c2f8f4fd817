package com.welnonia.ads;

import java.util.List;

/**
 * The listeners of the SDK's ad loads.
 */
public interface AdNative {
    interface BannerLoadListener {
        void onBannerAdLoad(BannerAd ad);

        void onError(int code, String message);
    }

    interface ExpressAdListener {
        void onNativeExpressAdLoad(List<ExpressAd> ads);

        void onError(int code, String message);
    }
}
