// Stand-in for the GDT (Tencent) ad SDK com.qq.e: a plain ad that loads, shows, plays, rewards and closes.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.GdtStub;

public class SplashAD {
    private final Context context;
    private final String code;
    private final SplashADListener listener;

    public SplashAD(Context context, View skipContainer, String code, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.code = code;
        this.listener = listener;
    }

    public SplashAD(Context context, View skipContainer, String appId, String code, SplashADListener listener, int fetchDelay) {
        this(context, skipContainer, code, listener, fetchDelay);
    }

    private void fetch(Runnable then) {
        GdtStub.MAIN.post(() -> {
            if (GdtStub.fails(code)) { listener.onNoAD(GdtStub.noAd()); return; }
            listener.onADLoaded(System.currentTimeMillis() + 60000);
            then.run();
        });
    }

    public void fetchAdOnly() { fetch(() -> {}); }

    public void fetchAndShowIn(ViewGroup container) { fetch(() -> showAd(container)); }

    /** Shows a plain view in the container, ticks once and dismisses after a short stay. */
    public void showAd(ViewGroup container) {
        View v = GdtStub.view(context, "GDT splash " + code);
        container.addView(v, new ViewGroup.LayoutParams(-1, -1));
        listener.onADPresent();
        listener.onADExposure();
        listener.onADTick(3000);
        GdtStub.MAIN.postDelayed(listener::onADDismissed, 3000);
    }
}
