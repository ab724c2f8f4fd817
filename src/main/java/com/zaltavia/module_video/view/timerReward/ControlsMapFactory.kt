package com.zaltavia.module_video.view.timerReward

import java.util.WeakHashMap

/**
 * Each invoke returns a new, empty WeakHashMap from String keys to RewardFloatNewWindowControl, so
 * an entry can vanish once its key loses its other references.
 */
internal object ControlsMapFactory : () -> WeakHashMap<String, RewardFloatNewWindowControl> {


    override fun invoke(): WeakHashMap<String, RewardFloatNewWindowControl> {
        return WeakHashMap<String, RewardFloatNewWindowControl>()

    }

}
