/*
 * Each call creates a new, empty map from string keys to mutable callback lists.
 */
package com.zaltavia.module_video.view.timerReward

internal object CallbacksMapFactory : () -> MutableMap<String, MutableList<ITimerFloat.Callback>> {
    override fun invoke() = mutableMapOf<String, MutableList<ITimerFloat.Callback>>()
}
