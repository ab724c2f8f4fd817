// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): no registry serves it. Loads after a main-thread post (fails before init or for a unit id
// starting with "fail"); show puts a plain view over the activity, plays to the end and closes.
package com.mintegral.msdk.interstitialvideo.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.out.MIntegralSDKFactory;

public class MTGInterstitialVideoHandler {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String unitId;
    private final String placementId;
    private InterstitialVideoListener listener;

    public MTGInterstitialVideoHandler(Activity activity, String unitId, String placementId) {
        this.activity = activity;
        this.unitId = unitId;
        this.placementId = placementId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            if (!MIntegralSDKFactory.getMIntegralSDK().isInitialized() || unitId == null || unitId.startsWith("fail")) {
                listener.onVideoLoadFail("no fill");
                return;
            }
            listener.onLoadSuccess(placementId, unitId);
            listener.onVideoLoadSuccess(placementId, unitId);
        });
    }

    public void show() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View view = new View(activity);
        content.addView(view);
        listener.onAdShow();
        main.post(() -> {
            listener.onVideoComplete(placementId, unitId);
            content.removeView(view);
            listener.onAdClose(true);
        });
    }
}
