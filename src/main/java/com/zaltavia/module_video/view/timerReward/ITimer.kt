/*
 * Declares a timer contract with start, stop, pause and resume controls, progress and time
 * setters, intercept filters over long values, and listeners for tick, start, destroy and end
 * events. Timer state is one of four int constants, checked by the STATE annotation.
 */
package com.zaltavia.module_video.view.timerReward

import androidx.annotation.IntDef
import androidx.fragment.app.Fragment
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface ITimer {


    /**
     * SOURCE retention means only lint checks that an int is one of the four constants; nothing is
     * kept at run time.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        STATE_IDLE,
        STATE_STOP,
        STATE_TICK,
        STATE_PAUSE
    )
    annotation class STATE

    /**
     * Returns a filter of the same type, which is the reference to pass to removeInterceptFilter
     * later; that call reports by Boolean whether a filter was removed.
     */
    fun addInterceptFilter(interceptor: (Long) -> Boolean): (Long) -> Boolean

    fun startTimer()
    fun stopTimer()

    val id: String

    /**
     * 恢复
     */
    fun resumeTimer()

    fun pauseTimer()

    /**
     * 获取当前可用时长 单位：毫秒
     */
    val availableTime: Long


    fun setTime(time: Float)

    val activity: Fragment
    val callBack: ITimerFloat.Callback


    interface Callback {
        /**
         * @param progress 当前进度
         * @param total 总的进度
         * @param totalTime 当前倒计时的时间
         */
        fun onTimerTick(currentProgress: Float, maxProgress: Float, totalTime: Float, group: String) {}

        fun onTimerStart(maxProgress: Float, totalTime: Float, group: String) {}

        fun onTimerDestroy(currentProgress: Float, maxProgress: Float, totalTime: Float, group: String) {}

        fun onTimerEnd(maxProgress: Float, totalTime: Float, group: String) {}
    }

    val isStarted: Boolean

    fun setProgress(progress: Float)

    /**
     * 注册回调
     */
    fun registerTimerCallback(callback: Callback)

    fun unregisterTimerCallback(callback: Callback)

    fun removeInterceptFilter(interceptor: (Long) -> Boolean): Boolean


    companion object {
        /**
         * Values 0 to 3 are the only ones the STATE annotation accepts.
         */
        const val STATE_IDLE = 0 // 闲置
        /** 结束  */
        const val STATE_STOP = 1 // 结束
        /** 进行中  */
        const val STATE_TICK = 2// 进行， 包含开始
        /** 暂停  */
        const val STATE_PAUSE = 3// 暂停

        const val  radio: Float = 40f


        /**
         * 根据进度条得到时间
         */
        fun getTimeFrmProgress(progress: Float): Float {
            // Divides progress by radio, so a progress of 200 gives 200 / 40 = 5.0.
            return progress / radio
        }
    }
}
