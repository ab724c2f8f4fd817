package com.zaltavia.module_video.view.timerReward

/**
 * Each invoke returns a new, empty, insertion-ordered map from String keys to lists of
 * ITimerFloat.Callback.
 */
internal object CallbacksMapFactory : () -> MutableMap<String, MutableList<ITimerFloat.Callback>> {


    override fun invoke(): MutableMap<String, MutableList<ITimerFloat.Callback>> {
        return linkedMapOf()

    }

}
