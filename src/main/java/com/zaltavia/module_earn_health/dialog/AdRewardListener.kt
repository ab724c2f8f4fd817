/*
 * Reports each ad id chosen by RewardAdController to AdReporter, always passing the value 1 with
 * it.
 */
package com.zaltavia.module_earn_health.dialog

import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.module_ad.video.RewardAdController

class AdRewardListener : RewardAdController.AdIdListener {

    /**
     * The non-null assertion means a null id throws a NullPointerException here.
     */
    override fun onAdIdSelected(ad_id: String?) {
        AdReporter.reportAdRequest(ad_id!!, 1)
    }
}
