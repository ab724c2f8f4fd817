/*
 * Click handler that routes to the jump_url of the first Enter in the list it was built with.
 */
package com.zaltavia.module_video.taskcenter

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter
import java.util.ArrayList

class EnterFirstJumpClickListener(private val list: ArrayList<TaskCenterInfoNewData.Enter>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // If the list is empty, this throws IndexOutOfBoundsException on click.
        ModuleRouter.navigate(list[0].jump_url)
    }
}
