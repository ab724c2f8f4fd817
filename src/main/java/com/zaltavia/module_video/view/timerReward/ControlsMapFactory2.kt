/*
 * Each call creates a new, empty WeakHashMap of RewardFloatWindowControl values; an entry
 * disappears once its string key is no longer strongly referenced.
 */
package com.zaltavia.module_video.view.timerReward

import java.util.WeakHashMap

internal object ControlsMapFactory2 : () -> WeakHashMap<String, RewardFloatWindowControl> {
    override fun invoke() = WeakHashMap<String, RewardFloatWindowControl>()
}
