/*
 * Each call creates a new, empty mutable map of callbacks keyed by string.
 */
package com.zaltavia.module_video.view.timerReward

internal object CallbackMapFactory : () -> MutableMap<String, ITimerFloat.Callback> {
    override fun invoke() = mutableMapOf<String, ITimerFloat.Callback>()
}
