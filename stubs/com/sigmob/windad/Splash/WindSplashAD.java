// Stand-in for the Sigmob ad SDK (com.sigmob.windad): no registry serves it. A splash that loads on creation: after a main-thread post it puts a
// plain view into the container and closes (a placement id starting with "fail" fails to present).
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

public class WindSplashAD {
    public WindSplashAD(Activity activity, ViewGroup container, WindSplashAdRequest request, WindSplashADListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (request.placementId == null || request.placementId.startsWith("fail")) {
                listener.onSplashAdFailToPresent(new WindAdError(500, "no fill"), request.placementId);
                return;
            }
            View view = new View(activity);
            view.setBackgroundColor(Color.LTGRAY);
            view.setOnClickListener(v -> listener.onSplashAdClicked());
            container.addView(view);
            listener.onSplashAdSuccessPresentScreen();
            main.post(listener::onSplashClosed);
        });
    }
}
