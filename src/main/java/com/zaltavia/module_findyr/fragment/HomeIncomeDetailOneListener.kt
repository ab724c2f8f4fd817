/*
 * Stateless click handler that opens "/moduleMine/IncomingDetailActivity" through
 * RouteNavigator.navigateToWithData, passing the integer 1 as data.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object HomeIncomeDetailOneListener : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.navigateToWithData("/moduleMine/IncomingDetailActivity", 1)
    }
}
