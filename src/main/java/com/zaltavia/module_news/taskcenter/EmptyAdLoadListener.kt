/*
 * AdLoadCallback whose onLoad ignores the ad id and does nothing.
 */
package com.zaltavia.module_news.taskcenter

import com.zaltavia.module_ad.video.AdLoader

class EmptyAdLoadListener : AdLoader.AdLoadCallback {
    override fun onLoad(ad_id: String?) {
    }
}
