/*
 * Returns the screen height from ScreenUtils, read again on every call.
 */
package com.zaltavia.module_video.view.timerReward

import com.zaltavia.utils.ScreenUtils

internal object ScreenHeightProvider : () -> Int {
    override fun invoke() = ScreenUtils.getScreenHeight()
}
