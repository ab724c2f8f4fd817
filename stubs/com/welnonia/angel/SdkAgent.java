// Stand-in for the "angel" ad SDK's (com.welnonia.angel) entry point: no registry serves the SDK.
// Plain ads: a load fills after a main-thread post (error 20000 before init),
// showing puts a plain view over the activity, rewards and closes; splash, banner, interstitial
// and feed ads load the same way and show a plain view. init hands the app and its key to the SDK's
// internals (com.welnonia.ads).
package com.welnonia.angel;

import com.welnonia.ads.ContextHolder;
import com.welnonia.ads.SdkConfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SdkAgent {
    private static SdkAgent instance;
    public static Context sContext;
    public static Application sApplication;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String appId;
    private AdConfig rewardConfig;
    private SdkAdListener rewardListener;

    public static synchronized SdkAgent getInstance(Context context) {
        if (instance == null) {
            instance = new SdkAgent();
        }
        return instance;
    }

    public void init(Application application, String appId, String appKey) {
        this.appId = appId;
        sApplication = application;
        sContext = application;
        ContextHolder.init(application);
        SdkConfig.appKey = appKey;
    }

    public SdkAdManager getAdManager() {
        return new SdkAdManager();
    }

    public void requestPermission() {
    }

    public void loadRewardVideo(final Activity activity, final AdConfig config, final SdkAdListener listener, boolean preload) {
        main.post(() -> {
            if (appId == null) {
                listener.onError(20000, "sdk not initialised");
                return;
            }
            rewardConfig = config;
            rewardListener = listener;
            listener.onAdLoad(new View(activity));
        });
    }

    public void showRewardView(final Activity activity) {
        final SdkAdListener listener = rewardListener;
        final AdConfig config = rewardConfig;
        rewardListener = null;
        if (listener == null) {
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View ad = new View(activity);
        if (content != null) {
            content.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        listener.onAdShow();
        main.post(() -> {
            listener.onReward(true, config.rewardAmount, config.rewardName);
            if (content != null) {
                content.removeView(ad);
            }
            listener.onAdClose();
        });
    }

    public void loadSplashAd(final Activity activity, AdConfig config, int timeout, final SdkAdListener listener) {
        main.post(() -> {
            if (appId == null) {
                listener.onError(20000, "sdk not initialised");
                return;
            }
            listener.onAdLoad(new View(activity));
            listener.onAdShow();
            main.post(listener::onAdTimeOver);
        });
    }

    public void loadBanner(final Activity activity, AdConfig config, ViewGroup container, final SdkAdListener listener) {
        main.post(() -> {
            if (appId == null) {
                listener.onError(20000, "sdk not initialised");
                return;
            }
            listener.onAdLoad(new View(activity));
            listener.onAdShow();
        });
    }

    public void loadInterstitial(final Activity activity, AdConfig config, final SdkAdListener listener) {
        main.post(() -> {
            if (appId == null) {
                listener.onError(20000, "sdk not initialised");
                return;
            }
            final View ad = new View(activity);
            listener.onAdLoad(ad);
            final ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(ad);
            listener.onAdShow();
            main.post(() -> {
                content.removeView(ad);
                listener.onAdClose();
            });
        });
    }

    public void loadFeedAd(Activity activity, AdConfig config, final SdkFeedAdListener listener) {
        main.post(() -> {
            if (appId == null) {
                listener.onError(20000, "sdk not initialised");
                return;
            }
            listener.onFeedAdLoad(java.util.Collections.singletonList(new PlainFeedAd()));
        });
    }
}
