/*
 * Singleton click handler that navigates to "/moduleGameTask/ZbWebViewActivity" on each click,
 * passing no data along.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object HomeZbWebViewListener : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.navigateTo("/moduleGameTask/ZbWebViewActivity")
    }
}
