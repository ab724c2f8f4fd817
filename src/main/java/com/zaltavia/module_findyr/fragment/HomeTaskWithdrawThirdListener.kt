/*
 * Stateless click handler that calls
 * RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity"); the view argument is never read.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object HomeTaskWithdrawThirdListener : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
    }
}
