/*
 * Singleton click handler that opens "/moduleWithdraw/WithdrawActivity" through RouteNavigator,
 * whatever view triggered the click.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object HomeWithdrawListener : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
    }
}
