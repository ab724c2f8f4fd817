/*
 * Ad load callback whose onLoad ignores the ad id and does nothing.
 */
package com.zaltavia.module_task.fragment

import com.zaltavia.module_ad.video.AdLoader

class AdLoadEmptyListener : AdLoader.AdLoadCallback {

    override fun onLoad(ad_id: String?) {

    }
}
