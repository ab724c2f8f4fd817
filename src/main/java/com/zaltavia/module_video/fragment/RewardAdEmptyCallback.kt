/*
 * Implements the ad type listener with a handler that ignores every type selection.
 */
package com.zaltavia.module_video.fragment

import com.zaltavia.module_ad.video.ExpressAdManager

class RewardAdEmptyCallback internal constructor() : ExpressAdManager.AdTypeListener {
    override fun onTypeSelected(s: String?) {}
}
