/*
 * No-op AdLoader.AdLoadCallback that discards the loaded ad id.
 */
package com.zaltavia.module_video.taskcenter

import com.zaltavia.module_ad.video.AdLoader

class AdLoadEmptyCallback : AdLoader.AdLoadCallback {
    override fun onLoad(adId: String?) {}
}
