/*
 * Opens the coin exchange screen on every click by routing to the fixed
 * /moduleMine/ExchangeCoinActivity path.
 */
package com.zaltavia.module_news.taskcenter

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

object ExchangeCoinClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigateTo("/moduleMine/ExchangeCoinActivity")
    }
}
