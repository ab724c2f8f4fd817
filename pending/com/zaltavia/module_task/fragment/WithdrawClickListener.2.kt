/*
 * Click handler that ignores the clicked view and opens the withdraw screen by its fixed route
 * path.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object WithdrawClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
    }
}
