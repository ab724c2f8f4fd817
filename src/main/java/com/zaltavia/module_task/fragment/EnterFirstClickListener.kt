/*
 * Click handler that routes to the jump_url of the first Enter entry in the list it holds.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

internal class EnterFirstClickListener(private val list: ArrayList<TaskCenterInfoNewData.Enter>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Index 0 is read at click time, so an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        ModuleRouter.navigate(list.get(0).jump_url)
    }

}
