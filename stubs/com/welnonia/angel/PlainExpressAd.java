// Stand-in for the "angel" ad SDK (com.welnonia.angel): no registry serves the SDK. The express ad
// its loaders fill, in the form the SDK's internals handle: render makes a plain grey view and
// reports it ready; it reports itself shown once attached, and its clicks.
package com.welnonia.angel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.welnonia.ads.AppDownloadCallback;
import com.welnonia.ads.BaseDialog;
import com.welnonia.ads.DislikeDialog2;
import com.welnonia.ads.ExpressAd;
import com.welnonia.ads.FilterWord;

import java.util.List;

class PlainExpressAd implements ExpressAd {
    private final View view;
    private final String adId;
    private final float width;
    private final float height;
    private Function0Runnable listener;
    private int slotIndex;

    PlainExpressAd(Context context, String adId, float width, float height) {
        this.adId = adId;
        this.width = width;
        this.height = height;
        view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v, getInteractionType());
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onShow(v, getInteractionType());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    @Override
    public void setInteractionListener(Function0Runnable listener) {
        this.listener = listener;
    }

    @Override
    public void setExpressInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void render() {
        if (listener != null) {
            listener.onReady(view, width, height);
        }
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public void showAd(Activity activity) {
    }

    /** 3: opens a page. */
    @Override
    public int getInteractionType() {
        return 3;
    }

    /** 3: large picture. */
    @Override
    public int getImageMode() {
        return 3;
    }

    @Override
    public String getAdInfo() {
        return "angel express ad";
    }

    @Override
    public List<FilterWord> getFilterWords() {
        return null;
    }

    @Override
    public void setDislikeDialog(BaseDialog dialog) {
    }

    @Override
    public void setDislikeCallback(Activity activity, DislikeDialog2.DislikeCallback callback) {
    }

    @Override
    public void setDownloadListener(AppDownloadCallback callback) {
    }

    @Override
    public void setInterval(int interval) {
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
