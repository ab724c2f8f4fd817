package com.zaltavia.module_news.taskcenter

import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.module_ad.video.AdVideoManager

class AdLoadReporterSecond : AdVideoManager.AdLoadListener {
    /**
     * ad_id must be non-null; the !! throws NullPointerException on null input.
     */
    override fun onLoad(ad_id: String?) {
        AdReporter.reportAdRequest(ad_id!!, 1)

    }
}
