package com.zaltavia.module_news.view.timeReward

import androidx.fragment.app.FragmentActivity

/**
 * 资讯逻辑: the control of one float window. It owns the window's Timer; a String data (the news feed) is
 * rewarded by NewsRewardNewControl, any other data drives no reward control.
 */
class RewardFloatWindowNewControl(
    val activity: FragmentActivity,
    val data: Any,
    override val callback: ITimerFloat.Callback,
    private val floatWindow: TimerRewardFloatNewWindow,
    val id: String
) : IRewardInterface {

    var isStarted = false
        private set

    private val timer: ITimer = Timer(activity, callback, id)

    private val control: IRewardControl? = (data as? String)?.let { NewsRewardNewControl(activity, it, callback, floatWindow, timer) }

    /** Time counted by the timer, in ms; the window keeps it per data when the control goes. */
    val availableTime: Long
        get() = timer.getAvailableTime()

    override fun registerTimerCallback(callback: ITimer.Callback) {
        timer.registerTimerCallback(callback)
    }

    override fun unregisterTimerCallback(callback: ITimer.Callback) {
        timer.unregisterTimerCallback(callback)
    }

    /** Runs once until destroy. */
    override fun start() {
        if (isStarted) {
            return
        }
        isStarted = true
        control?.start()
        callback.onStart(id)
    }

    fun destroy() {
        isStarted = false
        control?.destroy()
    }

    fun addTimerInterceptFilter(filter: (Long) -> Boolean): (Long) -> Boolean {
        return timer.addInterceptFilter(filter)
    }
}
