/*
 * A callback that, when invoked, hides the parent control's ll_tips view, and does nothing if that
 * view is null.
 */
package com.zaltavia.module_video.view.timerReward

import android.view.View

internal class LandScapeVideoRewardNewControlBoxRewardDelayed(private val parent: LandScapeVideoRewardNewControlRewardAnimationState) : Function0<Unit> {
    override fun invoke() = Unit.also { parent.control.ll_tips?.visibility = View.GONE; }
}
