/*
 * Invoking this callback sets the ll_tips view of the parent's control to GONE, and skips it when
 * that view is null.
 */
package com.zaltavia.module_video.view.timerReward

import android.view.View

internal class LandScapeVideoRewardNewControlNextRewardDelayed(private val parent: LandScapeVideoRewardNewControlRewardAnimationState) : Function0<Unit> {
    override fun invoke() = Unit.also { parent.control.ll_tips?.visibility = View.GONE; }
}
