/*
 * Wraps a fixed String key as a no-argument function that returns that same key on every call.
 */
package com.zaltavia.module_video.view.timerReward

class KeyLambda(private val key: String) : () -> String {


    override fun invoke(): String {
        return key

    }

}
