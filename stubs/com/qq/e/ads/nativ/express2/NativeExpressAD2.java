// Stand-in for the GDT (Tencent) ad SDK com.qq.e: a plain ad that loads, shows, plays, rewards and closes.
package com.qq.e.ads.nativ.express2;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtStub;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD2 {
    private final Context context;
    private final String code;
    private final AdLoadListener listener;

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> ads);
        void onNoAD(AdError error);
    }

    public NativeExpressAD2(Context context, String code, AdLoadListener listener) {
        this.context = context;
        this.code = code;
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {}

    public void setVideoOption2(VideoOption2 option) {}

    public void loadAd(int count) {
        GdtStub.MAIN.post(() -> {
            if (GdtStub.fails(code)) { listener.onNoAD(GdtStub.noAd()); return; }
            List<NativeExpressADData2> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) ads.add(new NativeExpressADData2(context, code));
            listener.onLoadSuccess(ads);
        });
    }
}
