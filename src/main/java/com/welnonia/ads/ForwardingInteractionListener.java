package com.welnonia.ads;

import android.view.View;

import com.welnonia.angel.NativeAd;

/**
 * Forwards interaction callbacks to the public listener, then logs with the wrapper's posId and
 * adPosId. Shows go through trackAdShow, so they are logged once per tag; clicks are logged
 * every time.
 */
public class ForwardingInteractionListener implements InternalNativeAd.InteractionListener {

    public final com.welnonia.ads.FeedAdWrapper wrapper;
    public final NativeAd.AdInteractionListener listener;

    /**
     * listener must be non-null: every callback calls it first. If it throws, the event is not
     * logged.
     */
    public ForwardingInteractionListener(com.welnonia.ads.FeedAdWrapper wrapper, NativeAd.AdInteractionListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onAdShow(InternalNativeAd internalNativeAd) {
        this.listener.onAdShow(NativeAdBridge.toNativeAd(internalNativeAd));
        NativeAdBridge.trackAdShow(internalNativeAd, this.wrapper.posId, this.wrapper.adPosId);
    }

    @Override
    public void onAdClicked(View view, InternalNativeAd internalNativeAd) {
        this.listener.onAdClicked(view, NativeAdBridge.toNativeAd(internalNativeAd));
        AdEventLogger.logEvent("native", "click", this.wrapper.posId, this.wrapper.adPosId, internalNativeAd.getAdId(), "main", "bird", "");
    }

    @Override
    public void onAdCreativeClick(View view, InternalNativeAd internalNativeAd) {
        this.listener.onAdCreativeClick(view, NativeAdBridge.toNativeAd(internalNativeAd));
        AdEventLogger.logEvent("native", "click", this.wrapper.posId, this.wrapper.adPosId, internalNativeAd.getAdId(), "main", "bird", "");
    }
}
