package com.zaltavia.game_guess_idiom.fragment

import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.module_ad.video.BannerAdManager

/** The game's banner load listener: reports the banner's ad id as requested. */
class BannerAdListener : BannerAdManager.LoadListener {
    override fun onLoad(ad_id: String?) {
        AdReporter.reportAdRequest(ad_id!!, 1)
    }
}
