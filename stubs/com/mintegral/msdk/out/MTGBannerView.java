// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): no registry serves it. A plain grey banner view: load succeeds after a main-thread post
// (fails before init or for a unit id starting with "fail") and logs its impression.
package com.mintegral.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MTGBannerView extends FrameLayout {
    private String unitId;
    private BannerAdListener listener;

    public MTGBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void init(BannerSize size, String unitId, String placementId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        post(() -> {
            if (listener == null) {
                return;
            }
            if (!MIntegralSDKFactory.getMIntegralSDK().isInitialized() || unitId == null || unitId.startsWith("fail")) {
                listener.onLoadFailed("no fill");
                return;
            }
            listener.onLoadSuccessed();
            listener.onLogImpression();
        });
    }

    public void release() {
        listener = null;
    }
}
