/*
 * Click handler bound to one FixedJumps entry; each click routes to that entry's jump_url through
 * ModuleRouter.
 */
package com.zaltavia.module_video.taskcenter

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

class FixedJumpClickListener(private val jumps: TaskCenterInfoNewData.FixedJumps) : View.OnClickListener {
    override fun onClick(v: View?) {
        ModuleRouter.navigate(jumps.jump_url)
    }
}
