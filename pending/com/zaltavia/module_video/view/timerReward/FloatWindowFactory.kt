/*
 * Zero-argument function object; each call builds a new TimerRewardFloatNewWindow instance.
 */
package com.zaltavia.module_video.view.timerReward

internal object FloatWindowFactory : () -> TimerRewardFloatNewWindow {


    override fun invoke(): TimerRewardFloatNewWindow {
        return TimerRewardFloatNewWindow()

    }

}
