/*
 * Click listener that opens the ExchangeCoinActivity route through RouteNavigator and ignores the
 * clicked view.
 */
package com.zaltavia.module_video.taskcenter

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object ExchangeCoinClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigateTo("/moduleMine/ExchangeCoinActivity")
    }
}
