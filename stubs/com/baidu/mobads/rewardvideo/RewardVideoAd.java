// Stand-in for the Baidu ad SDK (com.baidu.mobads): no registry serves it.
// Loads a plain rewarded video after a main-thread post (an ad place id starting with "fail" fails);
// show puts a plain view over the activity, completes (the reward) and closes.
package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class RewardVideoAd {
    private static String appSid;
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private boolean ready;

    public interface RewardVideoAdListener {
        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onAdShow();

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void playCompletion();
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public static void setAppSid(String sid) {
        appSid = sid;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appSid == null || adPlaceId == null || adPlaceId.startsWith("fail")) {
                listener.onAdFailed("no fill");
                return;
            }
            ready = true;
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        final ViewGroup content = context instanceof Activity ? ((Activity) context).findViewById(android.R.id.content) : null;
        final View ad = new View(context);
        if (content != null) {
            content.addView(ad);
        }
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.playCompletion();
            if (content != null) {
                content.removeView(ad);
            }
            listener.onAdClose(1f);
        });
    }

    public void pause() {
    }

    public void resume() {
    }
}
