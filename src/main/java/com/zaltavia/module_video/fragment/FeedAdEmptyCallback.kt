/*
 * Implements the banner status listener with a handler that ignores every ad request.
 */
package com.zaltavia.module_video.fragment

import com.zaltavia.module_ad.video.NativeBannerAdManager

class FeedAdEmptyCallback internal constructor() : NativeBannerAdManager.BannerStatusListener {
    override fun onAdRequest(s: String?) {}
}
