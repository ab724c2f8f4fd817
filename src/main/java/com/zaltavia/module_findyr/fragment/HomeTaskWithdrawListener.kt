/*
 * Click handler that navigates to the "/moduleWithdraw/WithdrawActivity" route on every click,
 * with no data attached.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object HomeTaskWithdrawListener : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
    }
}
