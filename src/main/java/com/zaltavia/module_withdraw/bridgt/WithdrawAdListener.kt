/*
 * Reports each ad load to AdReporter as one request for the given ad id.
 */
package com.zaltavia.module_withdraw.bridgt

import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.module_ad.video.AdVideoManager

/**
 *  广告加载监听
 */
class WithdrawAdListener : AdVideoManager.AdLoadListener {
    override fun onLoad(adId: String?) {
        AdReporter.reportAdRequest(adId!!, 1)
    }
}
