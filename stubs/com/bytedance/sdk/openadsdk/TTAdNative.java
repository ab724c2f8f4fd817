// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): no registry serves it.
// Loads after a main-thread post; fails (code 40000) before TTAdSdk.init or for a code id starting with "nofill".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    private final Context context;
    private final boolean initialized;

    TTAdNative(Context context, boolean initialized) {
        this.context = context;
        this.initialized = initialized;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!initialized || slot.codeId == null || slot.codeId.startsWith("nofill")) {
                listener.onError(40000, "no fill");
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }
}
