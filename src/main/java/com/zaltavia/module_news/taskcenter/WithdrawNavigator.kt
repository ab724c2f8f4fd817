/*
 * Shared click listener that opens the fixed WithdrawActivity route through RouteNavigator on
 * every tap.
 */
package com.zaltavia.module_news.taskcenter

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

object WithdrawNavigator : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
    }
}
