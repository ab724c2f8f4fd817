/*
 * Binds one Pangle express ad to its NativeDrawAd wrapper and the loader that created it. The ad
 * is rendered when onNativeLoadListener runs.
 */
package cn.evvitra.ad.pangle;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import cn.evvitra.ad.utils.LogUtil;

import show.vion.cn.vlion_ad_inter.draw.EvvitraDrawLoadListener;
import show.vion.cn.vlion_ad_inter.javabean.NativeDrawAd;

class RenderLoadListener implements EvvitraDrawLoadListener {

    final NativeExpressLoader loader;
    final TTNativeExpressAd expressAd;
    final NativeDrawAd nativeDrawAd;

    RenderLoadListener(NativeExpressLoader ttAdLoader, TTNativeExpressAd ttNativeExpressAd, NativeDrawAd nativeDrawAd) {
        loader = ttAdLoader;
        expressAd = ttNativeExpressAd;
        this.nativeDrawAd = nativeDrawAd;
    }

    @Override
    public void onNativeLoadListener() {
        LogUtil.logDebug(loader.adapter.tag, "onNativeLoadListener : 加载广告");
        // The interaction listener is set before render() so that render success or failure
        // callbacks have a receiver.
        expressAd.setExpressInteractionListener(new ExpressInteractionListener(this));
        expressAd.render();
    }
}
