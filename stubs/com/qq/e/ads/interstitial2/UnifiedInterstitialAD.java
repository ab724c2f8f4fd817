// Stand-in for the GDT (Tencent) ad SDK com.qq.e: a plain ad that loads, shows, plays, rewards and closes.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.GdtStub;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String code;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String code, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.code = code;
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String appId, String code, UnifiedInterstitialADListener listener) {
        this(activity, code, listener);
    }

    public void setVideoOption(VideoOption option) {}

    public void setVideoPlayPolicy(int policy) {}

    public void loadAD() {
        GdtStub.MAIN.post(() -> {
            if (GdtStub.fails(code)) { listener.onNoAD(GdtStub.noAd()); return; }
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void show() {
        GdtStub.playOver(activity, "GDT interstitial " + code, () -> {
            listener.onADOpened();
            listener.onADExposure();
        }, listener::onADClosed);
    }

    public void close() {}

    public void destroy() {}
}
