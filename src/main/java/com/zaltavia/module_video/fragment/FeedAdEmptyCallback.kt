package com.zaltavia.module_video.fragment

import com.zaltavia.module_ad.video.BannerAdManager3

class FeedAdEmptyCallback internal constructor() : BannerAdManager3.BannerStatusListener {
    override fun onAdRequest(s: String?) {}
}
