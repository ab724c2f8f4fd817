/*
 * Each call builds a separate TimerRewardFloatWindow with its no-argument constructor.
 */
package com.zaltavia.module_video.view.timerReward

internal object FloatWindowFactory2 : () -> TimerRewardFloatWindow {
    override fun invoke() = TimerRewardFloatWindow()
}
