/*
 * A function object that does nothing when invoked and returns Unit.
 */
package com.zaltavia.module_video.view.timerReward

internal object LandScapeVideoRewardNewControlAttacherNoOp : () -> Unit {
    override fun invoke() = Unit
}
