// Stand-in for the GDT (Tencent) ad SDK com.qq.e: a plain ad that loads, shows, plays, rewards and closes.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.util.GdtStub;

public class NativeExpressADData2 {
    private final transient View view;
    private transient AdEventListener listener;

    NativeExpressADData2(Context context, String code) {
        view = GdtStub.view(context, "GDT ad " + code);
        view.setOnClickListener(v -> { if (listener != null) listener.onClick(); });
    }

    public void setAdEventListener(AdEventListener l) { listener = l; }

    public void setMediaListener(MediaEventListener l) {}

    /** Renders at once: the view is ready and reported shown. */
    public void render() {
        if (listener == null) return;
        listener.onRenderSuccess();
        listener.onExposed();
    }

    public View getAdView() { return view; }

    public int getECPMLevel() { return 0; }

    public int getVideoDuration() { return 0; }

    public void destroy() {}
}
