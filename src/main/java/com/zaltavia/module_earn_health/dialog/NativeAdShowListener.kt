/*
 * Receives AdLoader's load callback with an ad id and does nothing with it.
 */
package com.zaltavia.module_earn_health.dialog

import com.zaltavia.module_ad.video.AdLoader

class NativeAdShowListener : AdLoader.AdLoadCallback {
    override fun onLoad(ad_id: String?) {
    }
}
