package com.zaltavia.module_video.view.timerReward

/**
 * Each invoke returns a new, empty, insertion-ordered map from String keys to values of any type.
 */
internal object DataMapFactory : () -> MutableMap<String, Any> {


    override fun invoke(): MutableMap<String, Any> {
        return linkedMapOf()

    }

}
