/*
 * Installed by FeedAdWrapper for the single click view registration. It passes each callback, with
 * the ad converted by FeedAdUtils.toNativeAd, to the caller's listener before logging under the
 * wrapper's posId and adPosId.
 */
package com.welnonia.ads;

import android.view.View;

import com.welnonia.angel.NativeAd;

//转发广告交互回调，并上报点击与展示
public class NativeInteractionForwarder implements InternalNativeAd.InteractionListener {

    /**
     * Must be non-null, because every callback calls it before any logging happens.
     */
    public final NativeAd.AdInteractionListener listener;

    public final FeedAdWrapper wrapper;

    public NativeInteractionForwarder(FeedAdWrapper wrapper, NativeAd.AdInteractionListener listener) {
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
        // reportAdShow skips the log when this ad's posId_adPosId_adId tag has already been
        // reported.
        listener.onAdShow(FeedAdUtils.toNativeAd(nativeAd));
        //上报广告展示
        FeedAdUtils.reportAdShow(nativeAd,wrapper.posId,wrapper.adPosId);
    }
}
