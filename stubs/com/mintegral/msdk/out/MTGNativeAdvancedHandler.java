// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): no registry serves it. A native ad in a plain view group: load succeeds after a main-thread
// post (fails before init or for a unit id starting with "fail") and logs its impression.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MTGNativeAdvancedHandler {
    private final String unitId;
    private final FrameLayout view;
    private NativeAdvancedAdListener listener;

    public MTGNativeAdvancedHandler(Activity activity, String unitId, String placementId) {
        this.unitId = unitId;
        view = new FrameLayout(activity);
        view.setBackgroundColor(Color.LTGRAY);
    }

    public void setNativeViewSize(int width, int height) {
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public ViewGroup getAdViewGroup() {
        return view;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!MIntegralSDKFactory.getMIntegralSDK().isInitialized() || unitId == null || unitId.startsWith("fail")) {
                listener.onLoadFailed("no fill");
                return;
            }
            listener.onLoadSuccessed();
            listener.onLogImpression();
        });
    }
}
