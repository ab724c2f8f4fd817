/*
 * Ad load listener that reports each load to AdReporter as an ad request, passing the ad id and 1.
 */
package com.zaltavia.module_task.fragment

import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.module_ad.video.AdVideoManager

class TaskCenterAdLoadListener : AdVideoManager.AdLoadListener {
    override fun onLoad(ad_id: String?) {
        // The !! means a null ad_id throws NullPointerException before anything is reported.
        AdReporter.reportAdRequest(ad_id!!, 1)
    }
}
