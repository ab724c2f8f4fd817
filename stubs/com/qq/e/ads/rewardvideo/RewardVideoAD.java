// Stand-in for the GDT (Tencent) ad SDK com.qq.e: a plain ad that loads, shows, plays, rewards and closes.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.GdtStub;

public class RewardVideoAD {
    private final Context context;
    private final String code;
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String code, RewardVideoADListener listener) {
        this.context = context;
        this.code = code;
        this.listener = listener;
    }

    /** The older form with the app id (initWith's job). */
    public RewardVideoAD(Context context, String appId, String code, RewardVideoADListener listener) {
        this(context, code, listener);
    }

    public void loadAD() {
        GdtStub.MAIN.post(() -> {
            if (GdtStub.fails(code)) { listener.onError(GdtStub.noAd()); return; }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /** Shows a plain view over the activity, plays to the end, rewards, then closes it. */
    public void showAD(Activity activity) {
        shown = true;
        GdtStub.playOver(activity, "GDT reward " + code, () -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
        }, () -> {
            listener.onReward();
            listener.onADClose();
        });
    }

    /** Shows over the activity the ad was made with. */
    public void showAD() {
        showAD((Activity) context);
    }

    public boolean hasShown() { return shown; }

    public long getExpireTimestamp() { return SystemClock.elapsedRealtime() + 30 * 60 * 1000L; }
}
