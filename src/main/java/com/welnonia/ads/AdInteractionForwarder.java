/*
 * Relays interaction callbacks from an internal native ad to the caller's NativeAd listener,
 * wrapping the ad with FeedAdUtils.toNativeAd first, then records the event under the owning
 * FeedAdWrapper's posId and adPosId. FeedAdWrapper installs it for the list-based registration
 * that has no close view.
 */
package com.welnonia.ads;

import android.view.View;

import com.welnonia.angel.NativeAd;

public class AdInteractionForwarder implements InternalNativeAd.InteractionListener {
    public final NativeAd.AdInteractionListener listener;

    public final FeedAdWrapper wrapper;

    public AdInteractionForwarder(FeedAdWrapper wrapper, NativeAd.AdInteractionListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onAdClicked(View view, InternalNativeAd nativeAd) {
        listener.onAdClicked(view, FeedAdUtils.toNativeAd(nativeAd));
        AdEventLogger.logEvent("native","click",wrapper.posId,wrapper.adPosId,
                nativeAd.getAdId(),"main","api","");
    }

    @Override
    public void onAdCreativeClick(View view, InternalNativeAd nativeAd) {
        listener.onAdCreativeClick(view, FeedAdUtils.toNativeAd(nativeAd));
        AdEventLogger.logEvent("native","click",wrapper.posId,wrapper.adPosId,
                nativeAd.getAdId(),"main","api","");
    }

    @Override
    public void onAdShow(InternalNativeAd nativeAd) {
        // Shows, unlike clicks, are deduplicated: reportAdShow logs only the first show for each
        // posId, adPosId and ad id.
        listener.onAdShow(FeedAdUtils.toNativeAd(nativeAd));
        //上报广告展示
        FeedAdUtils.reportAdShow(nativeAd,wrapper.posId,
                wrapper.adPosId);

    }
}
