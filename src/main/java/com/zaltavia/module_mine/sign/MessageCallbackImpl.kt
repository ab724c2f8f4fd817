/*
 * Reports each ad id chosen by VideoAdManager3 through AdReporter with 1; a null id throws at the
 * !!.
 */
package com.zaltavia.module_mine.sign

import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.module_ad.video.VideoAdManager3

class MessageCallbackImpl: VideoAdManager3.AdIdListener {
    override fun onAdIdSelected(adId: String?) {
        AdReporter.reportAdRequest(adId!!, 1)
    }
}
