/*
 * Timer contract tied to an activity id and a FragmentActivity. It can be started, paused, resumed
 * and stopped, it reports to registered Callback instances, and it accepts Long-to-Boolean
 * intercept filters. The companion holds the Int state constants and turns progress into time with
 * a fixed ratio.
 */
package com.zaltavia.module_news.view.timeReward

import androidx.fragment.app.FragmentActivity
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface ITimer {

    /**
     * 获取活动id
     */
    val id: String

    val activity: FragmentActivity

    /**
     * 获取可用时间
     */
    fun getAvailableTime(): Long

    /**
     * Source retention drops this annotation at compile time, so it is neither kept in class files
     * nor visible at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class STATE

    /**
     * 设置时间
     *
     * @param time 时间
     */
    fun setTime(time: Float)

    /**
     * 设置进度
     *
     * @param progress 进度
     */
    fun setProgress(progress: Float)

    /**
     * 开始计时
     */
    fun startTimer()

    /**
     * This is typed as ITimerFloat.Callback rather than this interface's own Callback, which ties
     * the timer to the floating timer's events.
     */
    val callBack: ITimerFloat.Callback

    /**
     * 停止计时
     */
    fun stopTimer()

    /**
     * 暂停计时，调用resumeTimer继续
     */
    fun pauseTimer()

    /**
     * 唤醒暂停的计时
     */
    fun resumeTimer()

    fun isStarted(): Boolean

    fun registerTimerCallback(callback: Callback)

    fun unregisterTimerCallback(callback: Callback)

    fun addInterceptFilter(interceptor: (Long) -> Boolean): (Long) -> Boolean

    fun removeInterceptFilter(interceptor: (Long) -> Boolean): Boolean

    /**
     * Every method has an empty default body, so implementers override only the events they need.
     */
    interface Callback {
        /**
         * 计时器开始的回调
         */
        fun onTimerStart(total: Float, totalTime: Float, id: String) {}

        /**
         * 计时的回调
         *
         * @param progress 进度
         */
        fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {}

        /**
         * 计时结束的回调
         */
        fun onTimerEnd(total: Float, totalTime: Float, id: String) {}

        /**
         * 计时被打断的回调
         */
        fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {}


    }

    companion object {
        /**
         * 计时器状态：空闲
         */
        const val STATE_IDLE = 0
        /**
         * 计时器状态：停止
         */
        const val STATE_STOP = 1
        /**
         * 计时器状态：计时
         */
        const val STATE_TICK = 2
        /**
         * 计时器状态：暂停
         */
        const val STATE_PAUSE = 3

        /**
         * 进度条比例
         */
        const val radio = 40f

        /**
         * The result is progress divided by radio; for example, a progress of 80 gives 80 / 40 =
         * 2.
         */
        fun getTimeFrmProgress(progress: Float): Float {
            return progress / radio
        }

    }
}
