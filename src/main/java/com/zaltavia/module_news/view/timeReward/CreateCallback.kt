/*
 * Fans every timer event out to each callback in the given list, in list order, passing the same
 * reward and id unchanged. A null list turns every event into a no-op.
 */
package com.zaltavia.module_news.view.timeReward

/**
 * The list is stored as passed, not copied, so changes to a mutable list behind it show up in
 * later events.
 */
class CreateCallback(private val list: List<ITimerFloat.Callback>?) : ITimerFloat.Callback {
    override fun onReward(reward: Int, id: String) {
        // A callback that throws here stops delivery to the callbacks after it in the list; the
        // same holds for every event below.
        list?.forEach {
            it.onReward(reward, id)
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
