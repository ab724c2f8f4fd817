package com.zaltavia.game_guess_idiom.fragment

import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.module_ad.video.VideoAdDispatcher2

/** The reward video's ad id listener: reports the chosen ad as requested. */
class InspireAdListener : VideoAdDispatcher2.OnAdIdListener {
    override fun mView(itemView: String?) {
        AdReporter.reportAdRequest(itemView!!, 1)
    }
}
