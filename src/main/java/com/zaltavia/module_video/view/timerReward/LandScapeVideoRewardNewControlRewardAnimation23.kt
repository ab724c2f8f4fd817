package com.zaltavia.module_video.view.timerReward

import android.view.View

internal class LandScapeVideoRewardNewControlRewardAnimation23(private val parent: LandScapeVideoRewardNewControlRewardAnimation2) : Function0<Unit> {
    /**
     * Hides the tips row when invoked and returns Unit.
     */
    override fun invoke() = Unit.also { parent.control.ll_tips?.visibility = View.GONE; }
}
