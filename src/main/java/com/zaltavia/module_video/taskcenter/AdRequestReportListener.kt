/*
 * Reports each AdVideoManager load to AdReporter as an ad request for that id.
 */
package com.zaltavia.module_video.taskcenter

import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.module_ad.video.AdVideoManager

class AdRequestReportListener : AdVideoManager.AdLoadListener {
    override fun onLoad(adId: String?) {
        // A null adId throws here, before anything is reported.
        AdReporter.reportAdRequest(adId!!, 1)
    }
}
