/*
 * Stateless click handler that ignores the view and opens "/moduleMine/IncomingDetailActivity"
 * through RouteNavigator, passing the integer 0 as data.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object Home2IncomeDetailZeroListener : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.navigateToWithData("/moduleMine/IncomingDetailActivity", 0)
    }
}
