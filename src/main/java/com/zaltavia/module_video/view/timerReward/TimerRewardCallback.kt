/*
 * Fans every ITimerFloat.Callback event out to each callback in the wrapped list, passing the same
 * arguments to each. The list is kept by reference, so callbacks added to or removed from it later
 * change who receives later events. A null list turns every method into a no-op, and an empty list
 * does the same.
 */
package com.zaltavia.module_video.view.timerReward

class TimerRewardCallback(private val list: MutableList<ITimerFloat.Callback>?) : ITimerFloat.Callback {

    override fun onTimerStart(id: String) {
        // Callbacks run in list order; if one throws, the exception leaves forEach and the
        // callbacks after it are not notified.
        list?.forEach {
            it.onTimerStart(id)
        }

    }

    override fun onTimerStop(id: String) {
        list?.forEach {
            it.onTimerStop(id)
        }

    }

    /**
     * Both the reward time and the id reach every listener unchanged.
     */
    override fun onReward(time: Int, id: String) {
        list?.forEach {
            it.onReward(time, id)
        }

    }

    override fun onAttach(id: String) {
        list?.forEach {
            it.onAttach(id)
        }

    }

    override fun onShown(id: String) {
        list?.forEach {
            it.onShown(id)
        }

    }

    override fun onDismiss(id: String) {
        list?.forEach {
            it.onDismiss(id)
        }

    }

    override fun onStart(id: String) {
        list?.forEach {
            it.onStart(id)
        }

    }

    override fun onTimerResume(id: String) {
        list?.forEach {
            it.onTimerResume(id)
        }

    }

    override fun onEnd(id: String) {
        list?.forEach {
            it.onEnd(id)
        }

    }

    override fun onTimerPause(id: String) {
        list?.forEach {
            it.onTimerPause(id)
        }

    }

    override fun onDispatch(id: String) {
        list?.forEach {
            it.onDispatch(id)
        }

    }

}
