/*
 * Sends every ITimerFloat.Callback event on to a fixed list of callbacks, calling each one in list
 * order with the same arguments. A null list makes every method do nothing. An exception thrown by
 * one callback ends the loop, so the callbacks after it miss that event.
 */
package com.zaltavia.module_video.view.timerReward

class CompositeCallback(private val list: List<ITimerFloat.Callback>?) : ITimerFloat.Callback {
    override fun onReward(rewardNum: Int, id: String) {
        // Unlike the other methods, onReward first runs the interface's own default body and then
        // forwards the call to the list.
        super.onReward(rewardNum, id)
        list?.forEach {
            it.onReward(rewardNum, id)
        }
    }

    override fun onTimerStart(id: String) {
        list?.forEach {
            it.onTimerStart(id)
        }
    }

    override fun onTimerStop(id: String) {
        list?.forEach {
            it.onTimerStop(id)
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
