package com.zaltavia.game_guess_idiom.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.video.AdLoader

/** The dialogs' native ad events: the ad lives in the dialog's container, nothing more to do. */
class NativeAdCloseListener : AdLoader.AdExpressListener {
    override fun onAdShown() {
    }

    override fun onAdLoaded(ad: TTNativeExpressAd?) {
    }

    override fun onAdClicked() {
    }
}
