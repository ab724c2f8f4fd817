// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): no registry serves it. A splash: loadAndShow puts a plain view into the container after a
// main-thread post (fails before init or for a unit id starting with "fail"), then dismisses it.
package com.mintegral.msdk.out;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class MTGSplashHandler {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String unitId;
    private MTGSplashLoadListener loadListener;
    private MTGSplashShowListener showListener;

    public MTGSplashHandler(String unitId, String placementId) {
        this.unitId = unitId;
    }

    public void setLoadTimeOut(long seconds) {
    }

    public void setSplashLoadListener(MTGSplashLoadListener listener) {
        this.loadListener = listener;
    }

    public void setSplashShowListener(MTGSplashShowListener listener) {
        this.showListener = listener;
    }

    public void loadAndShow(final ViewGroup container) {
        main.post(() -> {
            if (loadListener == null) {
                return;
            }
            if (!MIntegralSDKFactory.getMIntegralSDK().isInitialized() || unitId == null || unitId.startsWith("fail")) {
                loadListener.onLoadFailed("no fill", 1);
                return;
            }
            loadListener.onLoadSuccessed(1);
            View view = new View(container.getContext());
            view.setBackgroundColor(Color.LTGRAY);
            container.addView(view);
            showListener.onShowSuccessed();
            showListener.onAdTick(1000);
            main.post(() -> {
                if (showListener != null) {
                    showListener.onDismiss(2);
                }
            });
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        loadListener = null;
        showListener = null;
    }
}
