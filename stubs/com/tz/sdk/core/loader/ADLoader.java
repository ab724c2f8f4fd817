// Stand-in for the Coral ad SDK (com.tz.sdk): no registry serves it.
// Builder-style loader: loads one plain ad after a main-thread post once ADEngine has started.
package com.tz.sdk.core.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralVideoListener;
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

    public ADLoader(Context context) {
        this.context = context;
    }

    public ADLoader get(ADType type) {
        return this;
    }

    public ADLoader from(ADSource source) {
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

    public void load(final CoralVideoListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ADEngine.getInstance(context).isStarted()) {
                listener.onAdFailed(new ADError(-1, "engine not started"));
                return;
            }
            listener.onAdLoaded(Collections.singletonList(new CoralAD(listener)));
        });
    }
}
