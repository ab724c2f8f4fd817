/*
 * Declares a startable reward contract that exposes an ITimerFloat callback while registering and
 * unregistering ITimer tick listeners.
 */
package com.zaltavia.module_video.view.timerReward

interface IRewardInterface {
    val callback: ITimerFloat.Callback


    /**
     * 注册回调
     */
    fun registerTimerCallback(callback: ITimer.Callback)


    fun unregisterTimerCallback(callback: ITimer.Callback)


    fun start()
}
