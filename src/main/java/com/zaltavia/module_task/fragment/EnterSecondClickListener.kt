/*
 * Click handler that routes to the jump_url of the second Enter entry in the list it holds.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

internal class EnterSecondClickListener(private val list : ArrayList<TaskCenterInfoNewData.Enter>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The list must hold at least two entries when clicked; with fewer, get(1) throws
        // IndexOutOfBoundsException.
        ModuleRouter.navigate(list.get(1).jump_url)
    }
}
