/*
 * An AdLoader.AdExpressListener whose three callbacks do nothing, for ad loads whose events are
 * not handled.
 */
package com.zaltavia.module_mine.sign

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.video.AdLoader

class EmptyAdListener : AdLoader.AdExpressListener {
    override fun onAdShown() {}
    override fun onAdLoaded(ad: TTNativeExpressAd?) {}
    override fun onAdClicked() {}
}
