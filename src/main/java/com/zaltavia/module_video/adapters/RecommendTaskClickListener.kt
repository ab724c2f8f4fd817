/*
 * Keeps one recommended task item and, when the view is clicked, passes its jump_url to
 * ModuleRouter.navigate.
 */
package com.zaltavia.module_video.adapters

import android.view.View

import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

internal class RecommendTaskClickListener(private val item: TaskCenterInfoNewData.Recommend) : View.OnClickListener {

    override fun onClick(v: View) {
        ModuleRouter.navigate(item.jump_url)
    }
}
