/*
 * Same lifecycle wrapper as the new-window variant, but only CategoryData.BusData yields a
 * control, VideoRewardControl. Every other data type, including a String, leaves control null.
 * Timer registration, pause and resume are forwarded to the timer. There is no resumeTimer here.
 */
package com.zaltavia.module_video.view.timerReward

import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_common.data.CategoryData

/**
 * 视频逻辑
 */
class RewardFloatWindowControl constructor(
    val activity: BaseFragment,
    val data: Any,
    override val callback: ITimerFloat.Callback,
    private val floatWindow: TimerRewardFloatWindow,
    val id: String
) : IRewardInterface, ITimer.Callback {

    private var isStarted = false
    private val control: IRewardControl?
    private val timer: ITimer = Timer(activity, callback, id)

    /**
     * Runs after the timer initializer, so VideoRewardControl receives the built timer.
     */
    init {
        // 悬浮逻辑
        control = when (data) {
            is CategoryData.BusData -> {
                VideoRewardControl(activity, data, callback, floatWindow, timer)
            }
            else -> {
                null
            }
        }
    }

    /**
     * 定时器
     */
    override fun registerTimerCallback(callback: ITimer.Callback) {
        timer.registerTimerCallback(callback)
    }

    /**
     * 定时器
     */
    fun getAvailableTime(): Long {
        return timer.availableTime
    }

    /**
     * 定时器
     */
    override fun unregisterTimerCallback(callback: ITimer.Callback) {
        timer.unregisterTimerCallback(callback)
    }

    fun destroy() {
        isStarted = false
        // Resetting isStarted first lets a later start run again, even when control is null.
        control?.destroy()
    }

    fun pause() {
        timer.stopTimer()
    }

    fun resume() {
        timer.startTimer()
    }

    fun isStarted(): Boolean {
        return isStarted
    }

    override fun start() {
        // Guards against double start, so onStart reaches the callback once per start cycle.
        if (isStarted) {
            return
        }
        isStarted = true
        control?.start()
        callback.onStart(id)
    }

    fun addTimerInterceptFilter(filter: ((Long) -> Boolean)): ((Long) -> Boolean) {
        return timer.addInterceptFilter(filter)
    }
}
