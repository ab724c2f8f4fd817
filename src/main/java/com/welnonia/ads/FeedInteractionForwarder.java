/*
 * Installed by FeedAdWrapper for the registration overload that takes a close view. Each callback
 * first converts the internal ad with FeedAdUtils.toNativeAd and calls the caller's listener, then
 * logs under the wrapper's posId and adPosId.
 */
package com.welnonia.ads;

import android.view.View;

import com.welnonia.angel.NativeAd;

//转发信息流广告交互回调，并上报点击与展示
public class FeedInteractionForwarder implements InternalNativeAd.InteractionListener {

    public final NativeAd.AdInteractionListener listener;

    public final FeedAdWrapper wrapper;

    public FeedInteractionForwarder(FeedAdWrapper wrapper, NativeAd.AdInteractionListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onAdClicked(View view, InternalNativeAd nativeAd) {
        listener.onAdClicked(view, FeedAdUtils.toNativeAd(nativeAd));
        // Click and creative click produce identical "click" events, so the logs cannot tell them
        // apart.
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
        // Shows are logged once per tag through reportAdShow.
        listener.onAdShow(FeedAdUtils.toNativeAd(nativeAd));
        //上报广告展示
        FeedAdUtils.reportAdShow(nativeAd,wrapper.posId,wrapper.adPosId);
    }
}
