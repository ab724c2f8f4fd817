// Stand-in for the Coral ad SDK (com.tz.sdk): no registry serves it.
// Builder-style loader: loads one plain ad after a main-thread post once ADEngine has started.
// Banners and image splashes put a plain view into the container passed under the SDK's key; a
// splash counts down and ends with onAdTimesUp.
package com.tz.sdk.core.loader;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.coral.callback.CoralBannerListener;
import com.tz.sdk.coral.callback.CoralSplashImageListener;
import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;
import com.tz.sdk.core.engine.ADEngine;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ADLoader {
    private final Context context;
    private final Map<String, Object> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ADType type = ADType.REWARD_VIDEO;

    public ADLoader(Context context) {
        this.context = context;
    }

    public ADLoader get(ADType type) {
        this.type = type;
        return this;
    }

    public ADLoader from(ADSource source) {
        return this;
    }

    public ADLoader count(int count) {
        return this;
    }

    public ADLoader with(Map<String, Object> extra) {
        params.putAll(extra);
        return this;
    }

    public ADLoader with(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void load(final CoralADListener listener) {
        main.post(() -> {
            if (!ADEngine.getInstance(context).isStarted()) {
                listener.onAdFailed(new ADError(-1, "engine not started"));
                return;
            }
            CoralAD ad = new CoralAD(listener);
            if (type == ADType.BANNER) {
                View view = show("banner_container_viewgroup");
                ((CoralBannerListener) listener).onAdLoaded(view);
                listener.onAdShow(ad);
                return;
            }
            listener.onAdLoaded(Collections.singletonList(ad));
            if (type == ADType.SPLASH_IMAGE) {
                show("splash_image_container_viewgroup");
                listener.onAdShow(ad);
                CoralSplashImageListener splash = (CoralSplashImageListener) listener;
                splash.onAdTimeTick(1000);
                main.post(splash::onAdTimesUp);
            }
        });
    }

    private View show(String containerKey) {
        View view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        Object container = params.get(containerKey);
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }
}
