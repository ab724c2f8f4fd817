// Stand-in for the Meishu ad SDK (com.meishu.sdk): no registry serves it.
// A loaded rewarded video: showAd puts a plain view over the activity, then exposure, reward, close.
package com.meishu.sdk.core.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.loader.InteractionListener;

public class RewardVideoAd {
    private final Activity activity;
    private final RewardVideoAdListener listener;
    private InteractionListener interactionListener;

    RewardVideoAd(Activity activity, RewardVideoAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void showAd() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View ad = new View(activity);
        ad.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked();
            }
        });
        if (content != null) {
            content.addView(ad);
        }
        listener.onAdExposure();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onReward();
            if (content != null) {
                content.removeView(ad);
            }
            listener.onAdClosed();
        });
    }
}
