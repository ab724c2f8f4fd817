// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): no registry serves it.
// showRewardVideoAd puts a plain view over the activity, plays, rewards and dismisses.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;
    private boolean shown;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        final RewardAdInteractionListener l = listener;
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View ad = new View(activity);
        if (content != null) {
            content.addView(ad);
        }
        if (l == null) {
            return;
        }
        l.onVideoPlayStart();
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onVideoPlayEnd();
            l.onRewardVerify();
            if (content != null) {
                content.removeView(ad);
            }
            l.onPageDismiss();
        });
    }
}
