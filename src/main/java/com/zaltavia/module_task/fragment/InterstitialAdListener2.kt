package com.zaltavia.module_task.fragment

import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.module_ad.video.AdVideoManager

class InterstitialAdListener2 : AdVideoManager.AdLoadListener {
    override fun onLoad(source: String?) {
        // source must be non-null, or this throws before anything is reported.
        AdReporter.reportAdRequest(source!!, 1)
    }
}
