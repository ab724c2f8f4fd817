/*
 * No-op AdLoader.AdExpressListener for callers that must pass a listener but ignore load, show and
 * click events.
 */
package com.zaltavia.module_video.taskcenter

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.video.AdLoader

class AdExpressEmptyListener : AdLoader.AdExpressListener {
    override fun onAdLoaded(ad: TTNativeExpressAd?) {}
    override fun onAdShown() {}
    override fun onAdClicked() {}
}
