/*
 * Click listener tied to one CoinJumps entry; each tap routes to that entry's jump_url through
 * ModuleRouter.
 */
package com.zaltavia.module_news.taskcenter

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

class CoinJumpClick(private val jumps: TaskCenterInfoNewData.CoinJumps) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        ModuleRouter.navigate(jumps.jump_url)
    }
}
