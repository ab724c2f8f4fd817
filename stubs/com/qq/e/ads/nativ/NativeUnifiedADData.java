// Stand-in for the GDT (Tencent) ad SDK com.qq.e: a plain ad that loads, shows, plays, rewards and closes.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {
    private final String code;
    private NativeADEventListener listener;

    NativeUnifiedADData(String code) { this.code = code; }

    public String getTitle() { return "GDT native " + code; }

    public String getDesc() { return "A plain native ad"; }

    public String getIconUrl() { return ""; }

    public int getAdPatternType() { return 1; }

    /** Binds the clicks of the given views and reports the ad shown. */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickable) {
        for (View v : clickable) v.setOnClickListener(x -> { if (listener != null) listener.onADClicked(); });
        container.post(() -> { if (listener != null) listener.onADExposed(); });
    }

    public void setNativeAdEventListener(NativeADEventListener l) { listener = l; }

    public void resume() {}

    public void destroy() {}
}
