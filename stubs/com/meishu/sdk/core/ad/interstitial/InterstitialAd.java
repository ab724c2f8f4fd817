// Stand-in for the Meishu ad SDK (com.meishu.sdk): no registry serves it. A loaded interstitial: showAd puts a plain view over the activity,
// exposes and closes it.
package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.loader.InteractionListener;

public class InterstitialAd {
    private final Activity activity;
    private final InterstitialAdListener listener;
    private InteractionListener click;

    InterstitialAd(Activity activity, InterstitialAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setInteractionListener(InteractionListener click) {
        this.click = click;
    }

    public void showAd() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View view = new View(activity);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(v -> { if (click != null) click.onAdClicked(); });
        content.addView(view);
        listener.onAdExposure();
        view.post(() -> {
            content.removeView(view);
            listener.onAdClosed();
        });
    }
}
