/*
 * Answers AdLoader's native express ad callbacks with empty bodies, so clicks, loads and shows of
 * the ad trigger no action.
 */
package com.zaltavia.module_earn_health.dialog

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.video.AdLoader

class NativeAdErrorListener : AdLoader.AdExpressListener {
    override fun onAdClicked() {

    }

    override fun onAdLoaded(ad: TTNativeExpressAd?) {

    }

    override fun onAdShown() {

    }

}
