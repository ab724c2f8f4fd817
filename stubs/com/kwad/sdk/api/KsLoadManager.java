// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): no registry serves it.
// Loads one plain ad (rewarded video, feed, draw, splash) after a main-thread post; error 40003 before
// init or for a position id < 1 (a content page is then null).
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public void loadDrawAd(KsScene scene, final DrawAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!KsAdSDK.isInitialized() || scene.posId < 1) {
                listener.onError(40003, "no ad");
                return;
            }
            listener.onDrawAdLoad(Collections.singletonList(new KsDrawAd()));
        });
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!KsAdSDK.isInitialized() || scene.posId < 1) {
                listener.onError(40003, "no ad");
                return;
            }
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return KsAdSDK.isInitialized() && scene.posId >= 1 ? new KsContentPage() : null;
    }

    public void loadFeedAd(KsScene scene, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!KsAdSDK.isInitialized() || scene.posId < 1) {
                listener.onError(40003, "no ad");
                return;
            }
            listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd()));
        });
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!KsAdSDK.isInitialized() || scene.posId < 1) {
                listener.onError(40003, "no ad");
                return;
            }
            listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
        });
    }
}
