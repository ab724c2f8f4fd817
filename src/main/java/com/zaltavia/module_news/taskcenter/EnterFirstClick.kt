/*
 * Click listener that routes to the jump_url of the first Enter entry; the list must hold at least
 * one item when the click happens.
 */
package com.zaltavia.module_news.taskcenter

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter
import java.util.ArrayList

class EnterFirstClick(private val list: ArrayList<TaskCenterInfoNewData.Enter>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        ModuleRouter.navigate(list[0].jump_url)
    }
}
