// Stand-in for the HyAdX ad SDK (com.dorlenex.hyadxopensdk): no registry serves it. A banner: load fills a plain view after a main-thread post (fails
// before init or for a slot starting with "fail"); show reports it shown.
package com.dorlenex.hyadxopensdk.hyadxopenad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dorlenex.hyadxopensdk.HyAdXOpenSdk;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenBannerListener;

public class HyAdXOpenBannerAd {
    private final Activity activity;
    private final String slotId;
    private final HyAdXOpenBannerListener listener;

    public HyAdXOpenBannerAd(Activity activity, String slotId, int width, int height, HyAdXOpenBannerListener listener) {
        this.activity = activity;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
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
    }
}
