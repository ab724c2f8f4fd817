/*
 * Click handler that routes to the exchange-coin activity path in the mine module, whatever view
 * was clicked.
 */
package com.zaltavia.module_video.taskcenter

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

object ExchangeCoinClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigateTo("/moduleMine/ExchangeCoinActivity")
    }
}
