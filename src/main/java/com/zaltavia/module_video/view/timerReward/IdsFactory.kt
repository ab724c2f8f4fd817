/*
 * Each call creates a new, empty set of string ids; adding a duplicate id leaves the set
 * unchanged.
 */
package com.zaltavia.module_video.view.timerReward

internal object IdsFactory : () -> HashSet<String> {
    override fun invoke() = HashSet<String>()
}
