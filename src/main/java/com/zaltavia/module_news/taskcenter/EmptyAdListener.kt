/*
 * AdExpressListener whose load, click and show callbacks all do nothing, so a loaded ad is
 * ignored.
 */
package com.zaltavia.module_news.taskcenter

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.video.AdLoader

class EmptyAdListener : AdLoader.AdExpressListener {
    override fun onAdLoaded(ads: TTNativeExpressAd?) {

    }

    override fun onAdClicked() {
    }

    override fun onAdShown() {
    }
}
