/*
 * Click handler that opens the coin exchange screen through its fixed route path.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

object ExchangeCoinClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigateTo("/moduleMine/ExchangeCoinActivity")
    }
}
