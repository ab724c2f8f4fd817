/*
 * Keeps one CoinJumps entry and, on each click, passes its jump_url to ModuleRouter, just as
 * CoinJumpClickListener does.
 */
package com.zaltavia.module_news.taskcenter

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

class CoinJumpListener(private val jumps: TaskCenterInfoNewData.CoinJumps) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        ModuleRouter.navigate(jumps.jump_url)
    }
}
