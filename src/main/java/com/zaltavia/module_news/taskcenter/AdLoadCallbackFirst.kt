/*
 * Reports an ad request to AdReporter with the value 1 each time onLoad is called.
 */
package com.zaltavia.module_news.taskcenter

import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.module_ad.video.AdVideoManager

class AdLoadCallbackFirst : AdVideoManager.AdLoadListener {
    override fun onLoad(ad_id: String?) {
        // A null ad_id throws NullPointerException here, so no report is sent.
        AdReporter.reportAdRequest(ad_id!!, 1)
    }
}
