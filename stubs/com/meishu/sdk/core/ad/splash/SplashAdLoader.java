// Stand-in for the Meishu ad SDK (com.meishu.sdk): no registry serves it. Loads a splash after a main-thread post (a pos id starting with "fail"
// gets onAdError); shown, it puts a plain view in the container, is exposed, then times out.
package com.meishu.sdk.core.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.loader.InteractionListener;

public class SplashAdLoader {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private SplashAdListener listener;

    public SplashAdLoader(Activity activity, ViewGroup container, String posId, SplashAdListener listener, int timeout) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            final SplashAdListener l = listener;
            if (l == null) {
                return;
            }
            if (posId == null || posId.startsWith("fail")) {
                l.onAdError();
                return;
            }
            l.onAdLoaded(new ISplashAd() {
                private InteractionListener click;

                @Override
                public void showAd(ViewGroup container) {
                    View view = new View(activity);
                    view.setBackgroundColor(Color.LTGRAY);
                    view.setOnClickListener(v -> { if (click != null) click.onAdClicked(); });
                    container.addView(view);
                    ISplashAd ad = this;
                    l.onAdPresent(ad);
                    l.onAdExposure();
                    main.post(() -> l.onAdTimeOver(ad));
                }

                @Override
                public void setInteractionListener(InteractionListener click) {
                    this.click = click;
                }
            });
        });
    }

    public void destroy() {
        listener = null;
    }
}
