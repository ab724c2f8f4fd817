/*
 * Reads the screen width from ScreenUtils anew on each call, so no value is kept between calls.
 */
package com.zaltavia.module_news.view.timeReward

import com.zaltavia.utils.ScreenUtils

internal object ScreenWidthProvider : () -> Int {
    override fun invoke(): Int {
        return ScreenUtils.getScreenWidth()
    }
}
