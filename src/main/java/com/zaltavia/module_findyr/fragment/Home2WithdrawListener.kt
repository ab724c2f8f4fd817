/*
 * Stateless click handler that ignores the clicked view and opens the
 * "/moduleWithdraw/WithdrawActivity" route through RouteNavigator.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object Home2WithdrawListener : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
    }
}
