/*
 * Each call returns a fresh, empty mutable map from string keys to views that may be null.
 */
package com.zaltavia.module_news.view.timeReward

import android.view.View

internal object ViewsFactory : () -> Map<String, View?> {
    override fun invoke() = mutableMapOf<String, View?>()
}
