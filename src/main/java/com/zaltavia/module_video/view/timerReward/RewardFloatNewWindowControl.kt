/*
 * Pairs a Timer with a reward control chosen by the runtime type of data. CategoryData.BusData
 * gets VideoRewardNewControl, a String gets LandScapeVideoRewardNewControl, and anything else
 * leaves control null. Timer callbacks, pause and resume calls are forwarded straight to the
 * timer. start runs once until destroy clears the started flag.
 */
package com.zaltavia.module_video.view.timerReward

import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_common.data.CategoryData

/**
 * 视频逻辑
 */
class RewardFloatNewWindowControl constructor(
    val activity: BaseFragment,
    val data: Any,
    override val callback: ITimerFloat.Callback,
    private val floatWindow: TimerRewardFloatNewWindow,
    val id: String
) : IRewardInterface, ITimer.Callback {
    private var isStarted = false
    private val control: IRewardControl?
    private val timer: ITimer = Timer(activity, callback, id)
    
    /**
     * The timer initializer above runs before this block, since Kotlin runs initializers in
     * declaration order, so each control receives a built timer.
     */
    init {
        // 悬浮逻辑
        control = when (data) {
            is CategoryData.BusData -> {
                VideoRewardNewControl(activity, data, callback, floatWindow, timer)
            }
            is String -> {
                LandScapeVideoRewardNewControl(activity, data, callback, floatWindow, timer)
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
        control?.destroy()
    }
    
    fun pause() {
        // Pause maps to stopTimer and resume maps to startTimer; resumeTimer below is a separate
        // timer call.
        timer.stopTimer()
    }
    
    fun resume() {
        timer.startTimer()
    }
    
    fun resumeTimer() {
        timer.resumeTimer()
    }
    
    fun isStarted(): Boolean {
        return isStarted
    }
    
    override fun start() {
        // A repeated start is ignored, so control.start and onStart fire once per start, until
        // destroy resets the flag.
        if (isStarted) {
            return
        }
        isStarted = true
        // With a null control, only callback.onStart runs.
        control?.start()
        callback.onStart(id)
    }

    fun addTimerInterceptFilter(filter: ((Long) -> Boolean)): ((Long) -> Boolean) {
        return timer.addInterceptFilter(filter)
    }
}
