/*
 * Opens the withdrawal screen on each click by routing to the fixed
 * /moduleWithdraw/WithdrawActivity path.
 */
package com.zaltavia.module_news.taskcenter

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

object WithdrawClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
    }
}
