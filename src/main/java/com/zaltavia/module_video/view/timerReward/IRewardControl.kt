/*
 * Declares a two-step contract for something that can be started and later destroyed.
 */
package com.zaltavia.module_video.view.timerReward

interface IRewardControl {
    fun start()

    fun destroy()
}
