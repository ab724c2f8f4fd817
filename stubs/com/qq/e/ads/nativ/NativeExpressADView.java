// Stand-in for the GDT (Tencent) ad SDK com.qq.e: an express ad's view, a plain text view once rendered.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.util.GdtStub;

public class NativeExpressADView extends FrameLayout {
    private final String code;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String code, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.code = code;
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public void render() {
        GdtStub.MAIN.post(() -> {
            addView(GdtStub.view(getContext(), "GDT express " + code));
            listener.onRenderSuccess(this);
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
