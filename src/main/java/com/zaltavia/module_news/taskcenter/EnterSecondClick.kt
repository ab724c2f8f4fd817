/*
 * Click listener that routes to the jump_url of the second Enter entry; the list must hold at
 * least two items when the click happens.
 */
package com.zaltavia.module_news.taskcenter

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter
import java.util.ArrayList

class EnterSecondClick(private val list: ArrayList<TaskCenterInfoNewData.Enter>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        ModuleRouter.navigate(list[1].jump_url)
    }
}
