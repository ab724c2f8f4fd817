// Stand-in for the Meishu ad SDK (com.meishu.sdk): no registry serves it. Loads feed ad data after a main-thread post (a pos id starting with
// "fail" gets onAdError).
package com.meishu.sdk.core.ad.recycler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdLoader {
    private final String posId;
    private final int count;
    private RecyclerAdListener listener;

    public RecyclerAdLoader(Activity activity, String posId, int count, RecyclerAdListener listener, boolean nativeUnified) {
        this.posId = posId;
        this.count = count;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            final RecyclerAdListener l = listener;
            if (l == null) {
                return;
            }
            if (posId == null || posId.startsWith("fail")) {
                l.onAdError();
                return;
            }
            List<RecyclerAdData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new RecyclerAdData());
            }
            l.onAdLoaded(ads);
        });
    }

    public void destroy() {
        listener = null;
    }
}
