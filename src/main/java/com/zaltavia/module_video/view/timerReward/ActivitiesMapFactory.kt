/*
 * Function object that returns a new, empty WeakHashMap from String keys to BaseFragment on each
 * call, so an entry can vanish once its key loses its other references.
 */
package com.zaltavia.module_video.view.timerReward

import com.zaltavia.frame.common.mvvm.BaseFragment
import java.util.WeakHashMap

internal object ActivitiesMapFactory : () -> WeakHashMap<String, BaseFragment> {


    override fun invoke(): WeakHashMap<String, BaseFragment> {
        return WeakHashMap<String, BaseFragment>()

    }

}
