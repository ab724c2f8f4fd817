// Stand-in for the Meishu ad SDK (com.meishu.sdk): no registry serves it.
// Loads a plain rewarded video after a main-thread post; a pos id starting with "fail" gets onAdError.
package com.meishu.sdk.core.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoLoader {
    private final Activity activity;
    private final String posId;
    private RewardVideoAdListener listener;

    public RewardVideoLoader(Activity activity, String posId, RewardVideoAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardVideoAdListener l = listener;
            if (l == null) {
                return;
            }
            if (posId == null || posId.startsWith("fail")) {
                l.onAdError();
                return;
            }
            l.onAdLoaded(new RewardVideoAd(activity, l));
            l.onVideoCached();
        });
    }

    public void destroy() {
        listener = null;
    }
}
