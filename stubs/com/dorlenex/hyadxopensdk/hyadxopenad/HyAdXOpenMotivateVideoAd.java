// Stand-in for the HyAdX ad SDK (com.dorlenex.hyadxopensdk): no registry serves it.
// A rewarded ("motivate") video: load fills after a main-thread post (fails before init or for a slot
// starting with "fail"); show puts a plain view over the activity, plays to the end and closes.
package com.dorlenex.hyadxopensdk.hyadxopenad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorlenex.hyadxopensdk.HyAdXOpenSdk;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenListener;

public class HyAdXOpenMotivateVideoAd {
    private final Activity activity;
    private final String slotId;
    private final HyAdXOpenListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public HyAdXOpenMotivateVideoAd(Activity activity, String slotId, HyAdXOpenListener listener) {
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
            listener.onAdFill(0, "ok", new View(activity));
            listener.onVideoDownloadSuccess(0, "ok");
        });
    }

    public void show() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View ad = new View(activity);
        if (content != null) {
            content.addView(ad);
        }
        listener.onAdShow(0, "ok");
        listener.onVideoPlayStart(0, "ok");
        main.post(() -> {
            listener.onVideoPlayEnd(0, "ok");
            if (content != null) {
                content.removeView(ad);
            }
            listener.onAdClose(0, "ok");
        });
    }
}
