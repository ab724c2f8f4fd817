/*
 * On click, reads the element at index 1 as a TaskCenterInfoNewData.Enter and navigates to its
 * jump_url, so the list needs at least two elements.
 */
package com.zaltavia.module_news.taskcenter

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter
import java.util.ArrayList

class EnterSecondJumpListener(private val list: ArrayList<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        val enter = list[1] as TaskCenterInfoNewData.Enter
        ModuleRouter
            .navigate(enter.jump_url)

    }

}
