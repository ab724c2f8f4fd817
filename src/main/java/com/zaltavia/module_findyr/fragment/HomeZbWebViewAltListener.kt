/*
 * Stateless click handler that opens "/moduleGameTask/ZbWebViewActivity" through
 * RouteNavigator.navigateTo, ignoring the clicked view.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object HomeZbWebViewAltListener : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.navigateTo("/moduleGameTask/ZbWebViewActivity")
    }
}
