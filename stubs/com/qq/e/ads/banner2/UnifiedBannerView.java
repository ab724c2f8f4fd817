// Stand-in for the GDT (Tencent) ad SDK com.qq.e: a plain ad that loads, shows, plays, rewards and closes.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.GdtStub;

/** A banner view that, once loaded, holds a plain view. */
public class UnifiedBannerView extends FrameLayout {
    private final String code;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String code, UnifiedBannerADListener listener) {
        super(activity);
        this.code = code;
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked());
    }

    public UnifiedBannerView(Activity activity, String appId, String code, UnifiedBannerADListener listener) {
        this(activity, code, listener);
    }

    public void loadAD() {
        GdtStub.MAIN.post(() -> {
            if (GdtStub.fails(code)) { listener.onNoAD(GdtStub.noAd()); return; }
            removeAllViews();
            addView(GdtStub.view(getContext(), "GDT banner " + code));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void setRefresh(int seconds) {}

    public void destroy() { removeAllViews(); }
}
