package com.zaltavia.module_video.fragment

import com.zaltavia.module_ad.video.BannerAdManager4

class BannerAdEmptyCallback internal constructor() : BannerAdManager4.AdStatusListener {
    override fun onAdIdChanged(s: String?) {}
}
