/*
 * Stateless click handler that opens "/moduleWithdraw/WithdrawActivity" through RouteNavigator,
 * ignoring the clicked view.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object HomeTaskWithdrawAltListener : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
    }
}
