/*
 * Each call creates a new, empty mutable map holding values of any type.
 */
package com.zaltavia.module_video.view.timerReward

internal object DataMapFactory : () -> MutableMap<String, Any> {
    override fun invoke() = mutableMapOf<String, Any>()
}
