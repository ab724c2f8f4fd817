// Stand-in for the Baidu ad SDK (com.baidu.mobads): no registry serves it. A splash: after a main-thread post a plain view fills the container,
// then the splash is dismissed (an ad place id starting with "fail" fails instead).
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String adPlaceId, boolean canClick) {
        this.listener = listener;
        main.post(() -> {
            if (this.listener == null) {
                return;
            }
            if (adPlaceId == null || adPlaceId.startsWith("fail")) {
                this.listener.onAdFailed("no fill");
                return;
            }
            View view = new View(context);
            view.setBackgroundColor(Color.LTGRAY);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.listener.onAdPresent();
            main.post(() -> {
                if (this.listener != null) {
                    this.listener.onAdDismissed();
                }
            });
        });
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public static void setBitmapDisplayMode(int gravity) {
    }

    public void destroy() {
        listener = null;
    }
}
