// Stand-in for the GDT ad SDK (com.qq.e): no registry serves it.
// Loads a plain rewarded video after a main-thread post (a pos id starting with "nofill", or no
// initWith, gets onError 5004); showAD puts a plain view over the activity, rewards and closes.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        main.post(() -> {
            if (!GDTADManager.getInstance().isInitialized() || posId == null || posId.startsWith("nofill")) {
                listener.onError(new AdError(5004, "no fill"));
                return;
            }
            shown = false;
            expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        shown = true;
        final ViewGroup content = context instanceof Activity ? ((Activity) context).findViewById(android.R.id.content) : null;
        final View ad = new View(context);
        if (content != null) {
            content.addView(ad);
        }
        listener.onADShow();
        listener.onADExpose();
        main.post(() -> {
            listener.onReward();
            listener.onVideoComplete();
            if (content != null) {
                content.removeView(ad);
            }
            listener.onADClose();
        });
    }
}
