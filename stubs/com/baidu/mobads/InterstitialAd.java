// Stand-in for the Baidu ad SDK (com.baidu.mobads): no registry serves it. An interstitial: loadAd gets ready after a main-thread post (an ad
// place id starting with "fail" fails); showAd puts a plain view over the activity and dismisses it.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (adPlaceId == null || adPlaceId.startsWith("fail")) {
                listener.onAdFailed("no fill");
                return;
            }
            ready = true;
            listener.onAdReady();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        ready = false;
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View view = new View(activity);
        view.setBackgroundColor(Color.LTGRAY);
        content.addView(view);
        listener.onAdPresent();
        main.post(() -> {
            content.removeView(view);
            if (listener != null) {
                listener.onAdDismissed();
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
