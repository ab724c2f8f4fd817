/*
 * Each call builds a new, empty WeakHashMap from string keys to RewardFloatWindowNewControl, with
 * keys held weakly.
 */
package com.zaltavia.module_news.view.timeReward

import java.util.WeakHashMap

internal object ControlsFactory : () -> WeakHashMap<String, RewardFloatWindowNewControl> {
    override fun invoke() = WeakHashMap<String, RewardFloatWindowNewControl>()
}
