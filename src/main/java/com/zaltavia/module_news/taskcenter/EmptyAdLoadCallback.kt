/*
 * No-op AdLoader.AdLoadCallback whose onLoad ignores the ad id it receives.
 */
package com.zaltavia.module_news.taskcenter

import com.zaltavia.module_ad.video.AdLoader

class EmptyAdLoadCallback : AdLoader.AdLoadCallback {
    override fun onLoad(ad_id: String?) {
    }

}
