/*
 * On click, reads the first list element as a TaskCenterInfoNewData.Enter and navigates to its
 * jump_url; an empty list throws IndexOutOfBoundsException.
 */
package com.zaltavia.module_news.taskcenter

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter
import java.util.ArrayList

class EnterFirstJumpListener(private val list: ArrayList<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        val enter = list[0] as TaskCenterInfoNewData.Enter
        ModuleRouter
            .navigate(enter.jump_url)

    }

}
