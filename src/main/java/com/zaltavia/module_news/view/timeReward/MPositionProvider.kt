/*
 * On each call, returns the activity intent's integer "position" extra, or -1 when that extra is
 * absent.
 */
package com.zaltavia.module_news.view.timeReward

import androidx.fragment.app.FragmentActivity

internal class MPositionProvider(private val activity: FragmentActivity) : () -> Int {
    override fun invoke(): Int = activity.intent.getIntExtra("position", -1)
}
