/*
 * Floating timer contract. It attaches to a FragmentActivity with an id, then shows, dispatches
 * and dismisses, computes available time from an untyped data value, and reports to registered
 * Callback instances. Its timer filters are Long-to-Boolean functions, and adding a filter returns
 * a function of that same type.
 */
package com.zaltavia.module_news.view.timeReward

import androidx.fragment.app.FragmentActivity

interface ITimerFloat {
    /**
     * 分发
     */
    fun dispatch()


    /**
     * attach时间
     */
    fun attach(activity: FragmentActivity, id: String)


    /**
     * dismiss
     */
    fun dismiss()

    /**
     * 显示计时器
     */
    fun show()


    /**
     * 计算计时器可用的时间
     * @param data Any
     * @return Long
     */
    fun getAvailableTime(data: Any): Long

    fun registerCallback(callback: Callback)

    fun unregisterCallback(callback: Callback)

    fun addTimerInterceptFilter(filter: (Long) -> Boolean): (Long) -> Boolean


    /**
     * Every method has an empty default body, so listeners override only what they handle; most
     * receive just the id, while onReward also receives an Int reward.
     */
    interface Callback {


        /**
         * ITimer.Callback 调度回调
         */
        fun onDispatch(id: String) {}

        /**
         * ITimer.Callback 开始回调
         */
        fun onTimerStart(id: String) {}

        /**
         * ITimer.Callback 结束回调
         */
        fun onTimerStop(id: String) {}

        /**
         * ITimer.Callback 暂停回调
         */
        fun onTimerPause(id: String) {}

        /**
         * ITimer.Callback 恢复回调
         */
        fun onTimerResume(id: String) {}

        fun onAttach(id: String) {}

        fun onStart(id: String) {}

        fun onEnd(id: String) {}

        fun onDismiss(id: String) {}

        /**
         * 显示回调
         *
         * @param id
         */
        fun onShown(id: String) {}

        /**
         * 获得奖励回调
         *
         * @param id
         */
        fun onReward(reward: Int, id: String) {}

    }

}
