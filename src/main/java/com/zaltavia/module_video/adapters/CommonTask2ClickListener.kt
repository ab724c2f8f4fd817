package com.zaltavia.module_video.adapters

import android.view.View

import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

internal class CommonTask2ClickListener(private val item: TaskCenterInfoNewData.Common) : View.OnClickListener {

    override fun onClick(v: View) {
        // All routing goes through ModuleRouter with the item's jump_url.
        ModuleRouter.navigate(item.jump_url)
    }
}
