package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.video.MineBannerAdManager

/** MineFragment2's banner ad: the network picked is not used. */
class MineBannerListener : MineBannerAdManager.BannerListener {
    override fun onAdSelected(adType: String?) {
    }
}
