/*
 * Requests a banner ad for one ad id and relays the outcome to an optional SdkAdListener. A cached
 * request is built from the config's accepted image size and handed to the SDK's ad loader. The
 * asynchronous load callback then checks for an ad and a view, passes the view to the listener and
 * attaches click and show handlers. Each load, fetch, click and show is reported to AdEventLogger.
 * Every listener call is guarded, so a null listener just skips notification.
 */
package com.welnonia.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welnonia.angel.AdConfig;
import com.welnonia.angel.SdkAgent;
import com.welnonia.angel.SdkAdListener;

/**
 * Loads a banner ad and forwards its events to an {@link SdkAdListener}.
 **/
public class BannerAdLoader {

    /**
     * Reported when the ad id is null or empty, before any request or logging happens.
     */
    public static final int ERROR_NOT_READY = 1025;
    /**
     * Reported when the load callback returns no ad, or an ad whose banner view is null.
     */
    public static final int ERROR_NO_AD = 1026;

    /**
     * Loads the banner ad for the given ad id.
     */
    public static void loadBanner(final Activity activity, final AdConfig config,
            final String adId, ViewGroup parent, final SdkAdListener listener) {
        // Fails fast: no loader is created and no "load" event is logged for an unusable id.
        if (adId == null || adId.equals("")) {
            if (listener != null) {
                listener.onError(ERROR_NOT_READY, "not ready");
            }
            return;
        }
        // Caching is on, and the accepted image width and height come straight from the config.
        AdRequest req = new AdRequest.AdRequestBuilder().setPosId(adId)
                .setCacheEnabled(true)
                .setImageAcceptedSize(config.getImgAcceptedWidth(), config.getImgAcceptedHeight())
                .build();

        AdLoader adLoader = SdkAgent.getInstance((Context) activity).getAdManager()
                .createAdLoader(activity);

        // Logged before the request starts, so every attempt with a usable id leaves a "load"
        // record.
        AdEventLogger.report("banner", "load", adId, "main", "oldBanner", "");
        adLoader.loadAdWithCallback(req, new AdNative.BannerLoadListener() {
            @Override
            public void onBannerAdLoad(BannerAd ad) {
                // Logged on each load callback, even when the ad or its view then turns out to be
                // null.
                AdEventLogger.report("banner", "fetched", adId, "main", "oldBanner", "");

                if (ad == null) {
                    if (listener != null) {
                        listener.onError(ERROR_NO_AD, "no ad");
                    }
                    return;
                }
                View adView = ad.getBannerView();
                if (adView == null) {
                    if (listener != null) {
                        listener.onError(ERROR_NO_AD, "no adview");
                    }
                    return;
                }
                if (listener != null) {
                    // The view is handed over before the interaction listener is attached.
                    listener.onAdLoad(adView);
                }
                ad.setBannerInteractionListener(new BannerAd.BannerInteractionListener() {
                    @Override
                    public void onAdClicked(View clickedView, int adType) {
                        // Click and show are logged first and then forwarded, without their view
                        // or ad type arguments.
                        AdEventLogger.report("banner", "click", adId, "main", "oldBanner", "");
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View clickedView, int adType) {
                        AdEventLogger.report("banner", "show", adId, "main", "oldBanner", "");
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                // SDK load errors keep their own code and message and produce no logger event.
                if (listener != null) {
                    listener.onError(errorCode, message);
                }
            }
        });
    }
}
