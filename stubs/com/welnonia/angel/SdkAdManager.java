// Stand-in for the "angel" ad SDK (com.welnonia.angel): no registry serves the SDK. The ad manager
// SdkAgent gives the SDK's internals: its loaders fill one plain feed ad, banner or express ad after a
// main-thread post (error 20000 for an empty position).
package com.welnonia.angel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welnonia.ads.AdLoader;
import com.welnonia.ads.AdNative;
import com.welnonia.ads.AdRequest;

import java.util.Collections;

public class SdkAdManager {
    public AdLoader createAdLoader(final Context context) {
        return new AdLoader() {
            private final Handler main = new Handler(Looper.getMainLooper());

            @Override
            public void loadAdWithCallback(AdRequest request, AdLoadListener listener) {
                main.post(() -> {
                    if (request.getPosId() == null || request.getPosId().isEmpty()) {
                        listener.onError(20000, "no position");
                        return;
                    }
                    listener.onFeedAdLoad(Collections.singletonList(new PlainInternalFeedAd(request.getPosId())));
                });
            }

            @Override
            public void loadAdWithCallback(AdRequest request, AdNative.BannerLoadListener listener) {
                main.post(() -> {
                    if (request.getPosId() == null || request.getPosId().isEmpty()) {
                        listener.onError(20000, "no position");
                        return;
                    }
                    listener.onBannerAdLoad(new PlainBannerAd(context));
                });
            }

            @Override
            public void loadAdWithListener(AdRequest request, AdNative.ExpressAdListener listener) {
                main.post(() -> {
                    if (request.getPosId() == null || request.getPosId().isEmpty()) {
                        listener.onError(20000, "no position");
                        return;
                    }
                    listener.onNativeExpressAdLoad(Collections.singletonList(new PlainExpressAd(context,
                            request.getPosId() + "_ad", request.getExpressWidth(), request.getExpressHeight())));
                });
            }
        };
    }
}
