/*
 * Serves one feed-style native ad per request through the KsAdSDK library and hands its rendered
 * view to an EvvitraNativeAdCallBack. The constructor stores the activity and placement id and
 * initializes the SDK with the app id, and getNative depends on that setup. getNative turns each
 * load result into a success or failure callback, and later click and show events on the same ad
 * reach the same callback object. The spot, splash and banner entry points and the pause and
 * resume hooks return without doing anything.
 */
package cn.evvitra.ad.kuaishou;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.evvitra.ad.provider.base.AdSdkProviderBase;
import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/**
 * 快手信息流
 */
public class KuaishouNativeAdapter extends AdSdkProviderBase {

    /**
     * activity, codeId and prefix are inherited fields set here, and the SDK is initialized again
     * on every construction with its notification option on.
     */
    public KuaishouNativeAdapter(Activity activity, String posId, String app_id) {
        this.activity = activity;
        this.codeId = posId;
        this.prefix = "K_";
        KsAdSDK.init(activity, new SdkConfig.Builder()
                .appId(app_id)
                .showNotification(true)
                .debug(true)
                .build());
    }

    @Override
    public void getSpot(ViewGroup adContainer, SpotViewListener spotViewListener) {

    }

    @Override
    public void getSplash(ViewGroup adContainer, SplashViewListener splashViewListener) {

    }

    @Override
    public void getBannerView(ViewGroup adContainer, BannerViewListener bannerViewListener) {

    }

    @Override
    public void getNative(EvvitraNativeAdCallBack callBack) {
        // codeId must parse as a long, or NumberFormatException is thrown before the request.
        long posId = Long.parseLong(codeId);
        // Only one ad is asked for, which matches the single element read from the result below.
        KsScene scene = new KsScene.Builder(posId).adNum(1).build();
        KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                if (callBack != null) {
                    callBack.onNativeRequestFailed();
                }
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> feedData) {
                // A null or empty list is reported as a request failure, so it ends the same way
                // as an SDK error.
                if (feedData != null && !feedData.isEmpty()) {
                    KsFeedAd ksFeedAd = feedData.get(0);
                    // The interaction listener is set before the view is built and handed out, so
                    // a show or click soon after attaching the view still reaches the callback;
                    // dislike taps are ignored.
                    ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (callBack != null) {
                                callBack.onNativeClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            if (callBack != null) {
                                callBack.onNativeShowSuccess();
                            }
                        }

                        @Override
                        public void onDislikeClicked() {
                        }
                    });
                    // The view is built with the application context taken from the stored
                    // activity.
                    View view = ksFeedAd.getFeedView(activity.getApplication());
                    if (callBack != null) {
                        callBack.onNativeRequestSuccess(view);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onNativeRequestFailed();
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
