/*
 * Implements the ad status listener with a handler that ignores every ad id change.
 */
package com.zaltavia.module_video.fragment

import com.zaltavia.module_ad.video.InteractionAdManager

class BannerAdEmptyCallback internal constructor() : InteractionAdManager.AdStatusListener {
    override fun onAdIdChanged(s: String?) {}
}
