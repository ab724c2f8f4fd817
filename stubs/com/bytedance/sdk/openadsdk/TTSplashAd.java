// Stand-in for the CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk: a plain ad that loads, shows, plays, rewards and closes.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = PlainAdView.make(context, "CSJ splash");
    }

    public interface AdInteractionListener {
        default void onAdClicked(View view, int type) {}
        default void onAdShow(View view, int type) {}
        default void onAdSkip() {}
        default void onAdTimeOver() {}
    }

    /** The splash view; once attached it reports itself shown, and it times out after a short stay. */
    public View getSplashView() {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                TTAdNative.MAIN.post(() -> { if (listener != null) listener.onAdShow(v, 1); });
                TTAdNative.MAIN.postDelayed(() -> { if (listener != null) listener.onAdTimeOver(); }, 3000);
            }
            @Override public void onViewDetachedFromWindow(View v) {}
        });
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener l) {
        listener = l;
    }
}
