package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

/** MineFragment2's withdraw button: opens the withdraw page. */
class WithdrawTextClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
    }
}
