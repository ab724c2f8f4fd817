// Stand-in for the Meishu ad SDK (com.meishu.sdk): no registry serves it. Loads a plain grey banner after a main-thread post (a pos id starting
// with "fail" gets onAdError); it is exposed once attached.
package com.meishu.sdk.core.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.meishu.sdk.core.loader.InteractionListener;

public class BannerAdLoader {
    private final Activity activity;
    private final String posId;
    private BannerAdListener listener;

    public BannerAdLoader(Activity activity, String posId, BannerAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            final BannerAdListener l = listener;
            if (l == null) {
                return;
            }
            if (posId == null || posId.startsWith("fail")) {
                l.onAdError();
                return;
            }
            final View view = new View(activity);
            view.setBackgroundColor(Color.LTGRAY);
            l.onAdLoaded(new IBannerAd() {
                @Override
                public View getAdView() {
                    return view;
                }

                @Override
                public void setInteractionListener(InteractionListener click) {
                    view.setOnClickListener(v -> click.onAdClicked());
                }
            });
            view.post(l::onAdExposure);
        });
    }

    public void destroy() {
        listener = null;
    }
}
