/*
 * Each call creates a new, empty mutable map of views keyed by string.
 */
package com.zaltavia.module_video.view.timerReward

import android.view.View

internal object ViewsMapFactory : () -> MutableMap<String, View> {
    override fun invoke() = mutableMapOf<String, View>()
}
