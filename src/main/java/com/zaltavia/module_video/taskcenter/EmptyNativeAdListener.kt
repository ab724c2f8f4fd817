/*
 * An AdLoader.AdExpressListener that ignores all events: the shown, loaded and clicked callbacks
 * have empty bodies.
 */
package com.zaltavia.module_video.taskcenter

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.video.AdLoader

class EmptyNativeAdListener internal constructor() : AdLoader.AdExpressListener {
    override fun onAdShown() {}
    override fun onAdLoaded(ad: TTNativeExpressAd?) {}
    override fun onAdClicked() {}
}
