/*
 * Keeps one recommended task item and, on click, routes to its jump_url through ModuleRouter, the
 * same way RecommendTaskClickListener does.
 */
package com.zaltavia.module_video.adapters

import android.view.View

import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

internal class RecommendTask2ClickListener(private val item: TaskCenterInfoNewData.Recommend) : View.OnClickListener {

    override fun onClick(v: View) {
        ModuleRouter.navigate(item.jump_url)
    }
}
