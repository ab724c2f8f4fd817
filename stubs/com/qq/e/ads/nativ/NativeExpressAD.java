// Stand-in for the GDT (Tencent) ad SDK com.qq.e: loads express ads; a code id starting with "fail" loads none.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtStub;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final String code;
    private final NativeExpressADListener listener;

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> ads);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onNoAD(AdError error);
    }

    public NativeExpressAD(Context context, ADSize size, String appId, String code, NativeExpressADListener listener) {
        this.context = context;
        this.code = code;
        this.listener = listener;
    }

    public NativeExpressAD(Context context, ADSize size, String code, NativeExpressADListener listener) {
        this(context, size, null, code, listener);
    }

    public void loadAD(int count) {
        GdtStub.MAIN.post(() -> {
            if (GdtStub.fails(code)) { listener.onNoAD(GdtStub.noAd()); return; }
            List<NativeExpressADView> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) ads.add(new NativeExpressADView(context, code, listener));
            listener.onADLoaded(ads);
        });
    }
}
