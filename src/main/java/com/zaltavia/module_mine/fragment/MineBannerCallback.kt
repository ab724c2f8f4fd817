package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.video.BannerAdManager2

/** MineFragment2's banner ad: load states need no action. */
class MineBannerCallback : BannerAdManager2.BannerCallback {
    override fun onAdReceived() {
    }

    override fun onAdLoaded() {
    }

    override fun onAdFailed() {
    }
}
