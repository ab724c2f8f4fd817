/*
 * Click handler that navigates through the module router to the jump_url of the fixed jump entry
 * given at construction.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

class FixedJumpClickListener(private val jumps: TaskCenterInfoNewData.FixedJumps) : View.OnClickListener {
    override fun onClick(v: View?) {
        ModuleRouter.navigate(jumps.jump_url)
    }
}
