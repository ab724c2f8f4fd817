/*
 * Passes each resolved ad id to AdReporter.reportAdRequest with 1; a null id throws
 * NullPointerException.
 */
package com.zaltavia.game_debris.bridgt

import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.module_ad.video.VideoAdManager2

class ToastNotifyCallback internal constructor() : VideoAdManager2.AdIdListener {
    override fun onAdIdResolved(s: String?) {
        AdReporter.reportAdRequest(
            s!!, 1
        )
    }
}
