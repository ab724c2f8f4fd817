// Stand-in for the CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk: a plain ad that loads, shows, plays, rewards and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        default void onAdShow() {}
        default void onAdVideoBarClick() {}
        default void onAdClose() {}
        default void onVideoComplete() {}
        default void onVideoError() {}
        default void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {}
        default void onSkippedVideo() {}
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    public void setDownloadListener(Object l) {
    }

    /** Shows a plain view over the activity, plays to the end, rewards, then closes it; a code id starting with "unverified" gets the reward unverified. */
    public void showRewardVideoAd(Activity activity) {
        PlainAdView.playOver(activity, "CSJ reward " + slot.codeId, () -> {
            if (listener != null) { listener.onAdShow(); listener.onVideoComplete(); }
        }, () -> {
            if (listener != null) { listener.onRewardVerify(!slot.codeId.startsWith("unverified"), 1, "coin", 0, ""); listener.onAdClose(); }
        });
    }
}
