/*
 * Each call creates a new, empty WeakHashMap of BaseFragment values; an entry disappears once its
 * key is no longer strongly referenced.
 */
package com.zaltavia.module_video.view.timerReward

import com.zaltavia.frame.common.mvvm.BaseFragment
import java.util.WeakHashMap

internal object ActivitiesFactory : () -> WeakHashMap<String, BaseFragment> {
    override fun invoke() = WeakHashMap<String, BaseFragment>()
}
