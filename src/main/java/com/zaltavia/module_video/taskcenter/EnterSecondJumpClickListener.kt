/*
 * Click handler that routes to the jump_url of the second Enter in the list it was built with.
 */
package com.zaltavia.module_video.taskcenter

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter
import java.util.ArrayList

class EnterSecondJumpClickListener(private val list: ArrayList<TaskCenterInfoNewData.Enter>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The list needs at least two entries, or this throws IndexOutOfBoundsException on click.
        ModuleRouter.navigate(list[1].jump_url)
    }
}
