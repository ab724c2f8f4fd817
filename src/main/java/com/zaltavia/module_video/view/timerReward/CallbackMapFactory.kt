package com.zaltavia.module_video.view.timerReward

/**
 * Each invoke returns a new, empty, insertion-ordered LinkedHashMap from String keys to
 * ITimerFloat.Callback.
 */
internal object CallbackMapFactory : () -> MutableMap<String, ITimerFloat.Callback> {


    override fun invoke(): MutableMap<String, ITimerFloat.Callback> {
        return linkedMapOf()

    }

}
