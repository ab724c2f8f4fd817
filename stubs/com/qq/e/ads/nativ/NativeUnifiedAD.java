// Stand-in for the GDT (Tencent) ad SDK com.qq.e: a plain ad that loads, shows, plays, rewards and closes.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.GdtStub;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String code;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String code, NativeADUnifiedListener listener) {
        this.code = code;
        this.listener = listener;
    }

    public void loadData(int count) {
        GdtStub.MAIN.post(() -> {
            if (GdtStub.fails(code)) { listener.onNoAD(GdtStub.noAd()); return; }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) ads.add(new NativeUnifiedADData(code));
            listener.onADLoaded(ads);
        });
    }
}
