/*
 * Express-ad listener whose load, shown and click callbacks are empty, so every event passed to it
 * is dropped.
 */
package com.zaltavia.game_debris.bridgt

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.video.AdLoader

class AdExpressCallback internal constructor() : AdLoader.AdExpressListener {
    override fun onAdLoaded(ad: TTNativeExpressAd?) {
    }

    override fun onAdShown() {
    }

    override fun onAdClicked() {

    }

}
