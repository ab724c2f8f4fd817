/*
 * Checks ad requests and loads feed and interaction ads through the loader from SdkGlobals,
 * turning its raw results into ad objects for the caller's listener; banner and express requests
 * go to their manager singletons. The feed and interaction loads first check the request, then
 * call loader.load with a type number (5 for feed, 2 for interaction). The anonymous callback
 * reports an empty result as error -3 and no usable ad as -4. The context from the constructor is
 * passed to every ad object and manager created here.
 */
package com.welnonia.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class AdLoader3 implements AdLoader {

    public final Context context;
    public final AdLoader4 loader;

    public AdLoader3(Context context) {
        this.context = context;
        this.loader = SdkGlobals.getAdLoader();
    }

    /**
     * Static accessor that the anonymous callbacks call with AdLoader3.this to reach the context.
     */
    public static Context getContext(AdLoader3 adLoader) {
        return adLoader.context;
    }

    private void checkTypedRequest(AdRequest adRequest) {
        checkImageSize(adRequest);
        CheckUtil.check(adRequest.getNativeAdType() > 0, "必须设置请求原生广告的类型，目前支持TYPE_BANNER和TYPE_INTERACTION_AD");
    }

    private void checkNonNativeRequest(AdRequest adRequest) {
        checkImageSize(adRequest);
        // Non-native requests must leave the native ad type at 0, so a request that set a native
        // type fails this check.
        CheckUtil.check(adRequest.getNativeAdType() == 0, "请求非原生广告的类型，请勿调用setNativeAdType()方法");
    }

    private void checkImageSize(AdRequest adRequest) {
        // Width and height must both be positive; either one at zero fails.
        CheckUtil.check(adRequest.getImageWidth() > 0, "必须设置图片素材尺寸");
        CheckUtil.check(adRequest.getImageHeight() > 0, "必须设置图片素材尺寸");
    }

    @Override
    public void loadAdWithCallback(AdRequest adRequest, @NonNull final AdLoadListener callback) {
        checkNonNativeRequest(adRequest);
        this.loader.load(adRequest, null, 5, new AdLoader4.LoadCallback() {
            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onSuccess(AdResult adResult) {
                // A null or empty ad list is reported as -3 before any item is examined.
                if(adResult.getAds()==null||adResult.getAds().isEmpty()){
                    callback.onError(-3, ErrorMessages.getMessage(-3));
                    return;
                }
                List<AdItem> items = adResult.getAds();
                List<InternalFeedAd> ads = new ArrayList<>(items.size());
                for (AdItem ad : items) {
                    // Items failing isValid are left out of the result. With three items and one
                    // invalid, onFeedAdLoad receives two FeedAdImpl objects.
                    if (ad.isValid()) {
                        FeedAdImpl feedAd = new FeedAdImpl(getContext(AdLoader3.this), ad, 5);
                        ads.add(feedAd);
                    }
                    // The video check runs whether or not the item was valid.
                    if (ad.getType() == 5&&ad.getVideo()!=null&&ad.getVideo().getUrl()!=null) {
                        int hash= CommonUtil.getHash(ad.getExtra());
                        // Preloading happens only when the hash of the item's extra, as a string,
                        // is both listed in settings and allowed there.
                        if(SdkGlobals.getSettings().containsSlot(String.valueOf(hash))&& SdkGlobals.getSettings().isSlotAllowed(String.valueOf(hash))) {
                            VideoPreloader.getInstance(AppConfig.getInstance().getContext()).preload(ad.getVideo().getUrl());
                        }
                    }
                }
                // Reached with an empty list only when every item failed isValid.
                if (ads.isEmpty()) {
                    callback.onError(-4, ErrorMessages.getMessage(-4));
                } else {
                    callback.onFeedAdLoad(ads);
                }
            }
        });
    }

    @Override
    public void loadInteractionAd(AdRequest adRequest, @NonNull final InteractionAdListener callback) {
        checkNonNativeRequest(adRequest);
        this.loader.load(adRequest, null, 2, new AdLoader4.LoadCallback() {
            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onSuccess(AdResult adResult) {
                if(adResult.getAds()==null||adResult.getAds().isEmpty()){
                    callback.onError(-3, ErrorMessages.getMessage(-3));
                    return;
                }
                // Only the first ad is used; any further items are ignored.
                AdItem ad = (AdItem) adResult.getAds().get(0);
                if (ad.isValid()) {
                    final InteractionAdImpl ad1 = new InteractionAdImpl(getContext(AdLoader3.this), ad);
                    // The listener gets the ad only after its resources report onLoaded; a
                    // resource failure becomes error -6.
                    ad1.setLoadListener(new ResourceLoadListener() {
                        @Override
                        public void onFailed() {
                            callback.onError(-6, ErrorMessages.getMessage(-6));
                        }

                        @Override
                        public void onLoaded() {
                            callback.onInteractionAdLoad(ad1);
                        }
                    });
                } else {
                    callback.onError(-4, ErrorMessages.getMessage(-4));
                }
            }
        });
    }

    @Override
    public void loadSplashAd(AdRequest adRequest, @NonNull SplashAdListener callback) {
    }

    @Override
    public void loadAdWithCallback(AdRequest adRequest, @NonNull AdNative.BannerLoadListener callback) {
        BannerAdManager.getInstance(context).loadAd(adRequest, callback, true);
    }

    @Override
    public void loadAdWithListener(AdRequest adRequest, @NonNull AdNative.ExpressAdListener callback) {
        checkNonNativeRequest(adRequest);
        // Express ads requested here always use type 0; the variant below passes the caller's
        // type.
        ExpressAdManager.getInstance(context).loadAd(adRequest, callback, 0, true);
    }

    @Override
    public void loadAdWithListenerAndType(AdRequest adRequest, @NonNull AdNative.ExpressAdListener callback, int type) {
        checkNonNativeRequest(adRequest);
        ExpressAdManager.getInstance(context).loadAd(adRequest, callback, type, true);
    }


}
