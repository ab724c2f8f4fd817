// Stand-in for the HyAdX ad SDK (com.dorlenex.hyadxopensdk): no registry serves it. A splash: load fills a plain view after a main-thread post (fails
// before init or for a slot starting with "fail"); show reports it shown, then its time is over.
package com.dorlenex.hyadxopensdk.hyadxopenad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dorlenex.hyadxopensdk.HyAdXOpenSdk;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenSplashListener;

public class HyAdXOpenSplashAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String slotId;
    private final HyAdXOpenSplashListener listener;

    public HyAdXOpenSplashAd(Activity activity, String slotId, int width, int height, HyAdXOpenSplashListener listener) {
        this.activity = activity;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            if (!HyAdXOpenSdk.getInstance().isInitialized() || slotId == null || slotId.startsWith("fail")) {
                listener.onAdFailed(-1, "no ad");
                return;
            }
            View view = new View(activity);
            view.setBackgroundColor(Color.LTGRAY);
            listener.onAdFill(0, "ok", view);
        });
    }

    public void show() {
        listener.onAdShow(0, "ok");
        main.post(() -> listener.onAdTimeOver(0, "ok"));
    }
}
