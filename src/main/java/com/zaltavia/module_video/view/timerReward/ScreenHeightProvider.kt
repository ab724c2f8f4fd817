package com.zaltavia.module_video.view.timerReward

import com.zaltavia.utils.ScreenUtils

/**
 * No-argument function object; each call returns ScreenUtils.getScreenHeight() as read at that
 * moment.
 */
internal object ScreenHeightProvider : () -> Int {


    override fun invoke(): Int {
        return ScreenUtils.getScreenHeight()

    }

}
