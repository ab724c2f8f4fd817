/*
 * Click handler that ignores the clicked view and opens the coin exchange screen by its fixed
 * route path.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object ExchangeCoinClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        RouteNavigator.navigateTo("/moduleMine/ExchangeCoinActivity")
    }
}
