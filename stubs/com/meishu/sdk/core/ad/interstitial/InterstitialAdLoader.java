// Stand-in for the Meishu ad SDK (com.meishu.sdk): no registry serves it. Loads an interstitial after a main-thread post (a pos id starting
// with "fail" gets onAdError).
package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAdLoader {
    private final Activity activity;
    private final String posId;
    private InterstitialAdListener listener;

    public InterstitialAdLoader(Activity activity, String posId, InterstitialAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            final InterstitialAdListener l = listener;
            if (l == null) {
                return;
            }
            if (posId == null || posId.startsWith("fail")) {
                l.onAdError();
                return;
            }
            l.onAdLoaded(new InterstitialAd(activity, l));
        });
    }

    public void destroy() {
        listener = null;
    }
}
