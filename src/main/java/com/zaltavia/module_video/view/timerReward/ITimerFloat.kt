/*
 * Declares a floating timer contract: attach it to a BaseFragment under an id, show or dismiss it,
 * dispatch it, report the time still available in milliseconds, add timer filters, and notify
 * registered listeners.
 */
package com.zaltavia.module_video.view.timerReward

import com.zaltavia.frame.common.mvvm.BaseFragment

interface ITimerFloat {
    /**
     * 获取当前可用时长
     * @param data 可用类型 依据不同情况适配
     * @return 时间 单位:毫秒
     */
    fun getAvailableTime(data: Any): Long

    fun show()

    fun dismiss()

    fun dispatch()

    fun attach(activity: BaseFragment, id: String)

    fun registerCallback(callback: Callback)
    fun  unregisterCallback(callback: Callback)




    /**
     * Takes and returns a filter of the same (Long) -> Boolean shape used by
     * ITimer.addInterceptFilter.
     */
    fun addTimerInterceptFilter(filter: (Long) -> Boolean): (Long) -> Boolean


    /**
     * Every method has an empty default and receives an id string; onReward also receives an int
     * reward amount.
     */
    interface Callback {

        fun onDispatch(id: String) {}
        fun onAttach(id: String) {}


        fun onTimerStart(id: String) {}
        fun onTimerResume(id: String) {}
        fun onTimerPause(id: String) {}
        fun onTimerStop(id: String) {}

        fun onShown(id: String) {}
        fun onDismiss(id: String) {}


        fun onStart(id: String) {}
        fun onEnd(id: String) {}

        fun onReward(reward: Int, id: String) {}

    }

}
