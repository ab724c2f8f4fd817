/*
 * Returns the screen width from ScreenUtils, read again on every call.
 */
package com.zaltavia.module_video.view.timerReward

import com.zaltavia.utils.ScreenUtils

internal object ScreenWidthProvider : () -> Int {
    override fun invoke() = ScreenUtils.getScreenWidth()
}
