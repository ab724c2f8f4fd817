/*
 * Whenever the view is clicked, navigates with ModuleRouter to the jump_url of the FixedJumps
 * entry given at construction.
 */
package com.zaltavia.module_news.taskcenter

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

class FixedJumpListener(private val jumps: TaskCenterInfoNewData.FixedJumps) : View.OnClickListener {

    override fun onClick(v: View?) {
        ModuleRouter
            .navigate(jumps.jump_url)
    }
}
