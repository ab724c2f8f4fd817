/*
 * Click handler that ignores the clicked view and routes to the jump_url of the CoinJumps entry it
 * holds, through ModuleRouter.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

internal class CoinJumpClickListener(private val jumps: TaskCenterInfoNewData.CoinJumps) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        ModuleRouter.navigate(jumps.jump_url)
    }
}
