/*
 * On click, navigates to the jump_url of the list's first entry. The list is read at click time,
 * so it must then hold an Enter at index 0.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

class EnterItemZeroClickListener(private val list: ArrayList<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        ModuleRouter.navigate((list[0] as TaskCenterInfoNewData.Enter).jump_url)
    }
}
