/*
 * Express ad listener that ignores shown, loaded and clicked events, for callers that must pass a
 * listener.
 */
package com.zaltavia.module_task.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.video.AdLoader

class EmptyAdInteractionListener : AdLoader.AdExpressListener {
    override fun onAdShown() {
    }

    override fun onAdLoaded(ttAd: TTNativeExpressAd?) {
    }

    override fun onAdClicked() {
    }
}
