/*
 * AdLoader.AdExpressListener with empty loaded, shown and clicked callbacks, so every express ad
 * event, including the loaded TTNativeExpressAd, is ignored.
 */
package com.zaltavia.module_news.taskcenter

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.video.AdLoader

class ExpressAdEventListener : AdLoader.AdExpressListener {
    override fun onAdLoaded(ad: TTNativeExpressAd?) {

    }

    override fun onAdShown() {

    }

    override fun onAdClicked() {

    }
}
