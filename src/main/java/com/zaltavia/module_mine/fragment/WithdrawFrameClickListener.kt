package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

/** MineFragment2's withdraw card: opens the withdraw page. */
class WithdrawFrameClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
    }
}
