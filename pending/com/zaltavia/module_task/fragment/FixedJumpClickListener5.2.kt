package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

/**
 * Navigates to the jump_url of the FixedJumps captured at construction time.
 */
internal class FixedJumpClickListener5(private val jumps: TaskCenterInfoNewData.FixedJumps) : View.OnClickListener {

    override fun onClick(v: View?) {
        ModuleRouter.navigate(jumps.jump_url)
    }
}
