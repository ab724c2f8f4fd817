/*
 * Each call builds a new, empty WeakHashMap from string keys to activities, holding its keys only
 * weakly.
 */
package com.zaltavia.module_news.view.timeReward

import androidx.fragment.app.FragmentActivity
import java.util.WeakHashMap

internal object ActivitiesFactory : () -> WeakHashMap<String, FragmentActivity> {
    override fun invoke() = WeakHashMap<String, FragmentActivity>()
}
