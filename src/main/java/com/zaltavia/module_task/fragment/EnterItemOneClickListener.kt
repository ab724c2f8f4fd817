/*
 * On click, navigates to the jump_url of the list's second entry. The list is read at click time,
 * so it must then hold an Enter at index 1.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

class EnterItemOneClickListener(private val list: ArrayList<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        ModuleRouter.navigate((list[1] as TaskCenterInfoNewData.Enter).jump_url)
    }
}
