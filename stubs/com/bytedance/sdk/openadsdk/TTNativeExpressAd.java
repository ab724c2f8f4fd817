// Stand-in for the CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk: a plain ad that loads, shows, plays, rewards and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TTNativeExpressAd {
    private final transient View view;
    private transient ExpressAdInteractionListener listener;
    private transient TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(Context context, AdSlot slot) {
        view = PlainAdView.make(context, "CSJ ad " + slot.codeId);
        view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(v, 2); });
        // a long press stands for the user picking the first reason in the SDK's dislike dialog
        view.setOnLongClickListener(v -> { if (dislike != null) dislike.onSelected(0, getFilterWords().get(0).getName()); return true; });
    }

    public interface ExpressAdInteractionListener {
        default void onAdClicked(View view, int type) {}
        default void onAdShow(View view, int type) {}
        default void onRenderFail(View view, String msg, int code) {}
        default void onRenderSuccess(View view, float width, float height) {}
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        default void onAdDismiss() {}
    }

    public interface ExpressVideoAdListener {
        default void onVideoLoad() {}
        default void onVideoError(int errorCode, int extraCode) {}
        default void onVideoAdStartPlay() {}
        default void onVideoAdPaused() {}
        default void onVideoAdContinuePlay() {}
        default void onProgressUpdate(long current, long duration) {}
        default void onVideoAdComplete() {}
        default void onClickRetry() {}
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) { listener = l; }

    public void setExpressInteractionListener(AdInteractionListener l) { listener = l; }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) { dislike = callback; }

    public void setDownloadListener(Object l) {}

    public void setVideoAdListener(ExpressVideoAdListener l) {}

    public void setCanInterruptVideoPlay(boolean b) {}

    public List<FilterWord> getFilterWords() {
        List<FilterWord> words = new ArrayList<>();
        words.add(new FilterWord("1", "not interested"));
        return words;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {}

    public int getInteractionType() { return 2; }

    public View getExpressAdView() { return view; }

    /** Renders at once and, as the view is shown, reports it. */
    public void render() {
        if (listener == null) return;
        listener.onRenderSuccess(view, view.getLayoutParams() == null ? 0 : view.getWidth(), 0);
        listener.onAdShow(view, 2);
    }

    public void showInteractionExpressAd(Activity activity) {
        PlainAdView.playOver(activity, "CSJ interstitial", () -> {}, () -> {
            if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
        });
    }

    public void destroy() {}
}
