package com.zaltavia.game_guess_idiom.fragment

import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.module_ad.video.AdLoader

/** The dialogs' native ad load listener: reports the ad id as requested. */
class NativeAdListener : AdLoader.AdLoadCallback {
    override fun onLoad(adId: String?) {
        AdReporter.reportAdRequest(adId!!, 1)
    }
}
