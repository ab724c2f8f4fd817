package com.zaltavia.game_guess_idiom.fragment

import com.zaltavia.module_ad.video.BannerAdManager

/** The game's banner callback: the banner shows and closes in its own container. */
class BannerCloseListener : BannerAdManager.BannerCallback {
    override fun onCsjLoaded() {
    }

    override fun onGdtLoaded() {
    }

    override fun onBannerClosed() {
    }
}
