// Stand-in for the "angel" ad SDK (com.welnonia.angel): no registry serves the SDK. The banner its
// loaders fill, in the form the SDK's internals handle: a plain grey view that reports itself shown
// once attached and its clicks.
package com.welnonia.angel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.welnonia.ads.AppDownloadCallback;
import com.welnonia.ads.BannerAd;
import com.welnonia.ads.DislikeDialog2;

class PlainBannerAd implements BannerAd {
    private final View view;
    private BannerInteractionListener listener;

    PlainBannerAd(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, getInteractionType());
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, getInteractionType());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public View getBannerView() {
        return view;
    }

    @Override
    public void setBannerInteractionListener(BannerInteractionListener listener) {
        this.listener = listener;
    }

    /** 3: opens a page. */
    @Override
    public int getInteractionType() {
        return 3;
    }

    @Override
    public String getAdInfo() {
        return "angel banner";
    }

    @Override
    public DislikeDialog2 getDislikeDialog(DislikeDialog2.DislikeCallback callback) {
        return null;
    }

    @Override
    public void setDownloadListener(AppDownloadCallback callback) {
    }

    @Override
    public void setDislikeCallback(DislikeDialog2.DislikeCallback callback) {
    }

    @Override
    public void setInterval(int interval) {
    }
}
