package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.video.MineBannerAdManager

/** MineFragment2's banner ad: load states need no action. */
class MineBannerCallback : MineBannerAdManager.BannerCallback {
    override fun onAdReceived() {
    }

    override fun onAdLoaded() {
    }

    override fun onAdFailed() {
    }
}
