/*
 * Reward contract that exposes an ITimerFloat callback, registers and unregisters ITimer
 * callbacks, and can be started.
 */
package com.zaltavia.module_news.view.timeReward

interface IRewardInterface {

    val callback: ITimerFloat.Callback

    fun registerTimerCallback(callback: ITimer.Callback)


    fun unregisterTimerCallback(callback: ITimer.Callback)

    fun start()


}
