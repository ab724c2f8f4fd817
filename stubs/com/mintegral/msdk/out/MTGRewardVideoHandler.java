// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): no registry serves it.
// Loads after a main-thread post (fails before init or for a unit id starting with "fail");
// show plays, completes and closes with the reward (onAdClose(true, ...)); for a unit id starting with
// "closed_early" the user closes it before its end (onAdClose(false, ...)).
package com.mintegral.msdk.out;

import android.os.Handler;
import android.os.Looper;

public class MTGRewardVideoHandler {
    private final String unitId;
    private final String placementId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(String unitId, String placementId) {
        this.unitId = unitId;
        this.placementId = placementId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (!MIntegralSDKFactory.getMIntegralSDK().isInitialized() || unitId == null || unitId.startsWith("fail")) {
                listener.onVideoLoadFail("no fill");
                return;
            }
            ready = true;
            listener.onLoadSuccess(placementId, unitId);
            listener.onVideoLoadSuccess(placementId, unitId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String rewardId) {
        if (!ready) {
            listener.onShowFail("not ready");
            return;
        }
        ready = false;
        listener.onAdShow();
        main.post(() -> {
            if (unitId.startsWith("closed_early")) {
                listener.onAdClose(false, "reward", 0f);
                return;
            }
            listener.onVideoComplete(placementId, unitId);
            listener.onAdClose(true, "reward", 1f);
        });
    }

    public void clearVideoCache() {
        ready = false;
    }
}
