/*
 * Passes each ad load to AdReporter.reportAdRequest with the ad id and the value 1. Because of the
 * !!, a null id throws.
 */
package com.zaltavia.module_video.taskcenter

import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.module_ad.video.AdVideoManager

class AdLoadReporterListener internal constructor() : AdVideoManager.AdLoadListener {
    override fun onLoad(ad_id: String?) {
        AdReporter.reportAdRequest(ad_id!!, 1)
    }
}
