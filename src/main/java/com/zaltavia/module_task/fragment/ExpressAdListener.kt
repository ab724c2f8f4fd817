package com.zaltavia.module_task.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.video.AdLoader

/**
 * Every callback is a no-op, so loading, showing and clicking trigger nothing.
 */
class ExpressAdListener : AdLoader.AdExpressListener {
    override fun onAdClicked() {
    }

    override fun onAdLoaded(ad: TTNativeExpressAd?) {
    }

    override fun onAdShown() {
    }

}
