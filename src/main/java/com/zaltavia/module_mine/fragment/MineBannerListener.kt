package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.video.BannerAdManager2

/** MineFragment2's banner ad: the network picked is not used. */
class MineBannerListener : BannerAdManager2.BannerListener {
    override fun onAdSelected(adType: String?) {
    }
}
