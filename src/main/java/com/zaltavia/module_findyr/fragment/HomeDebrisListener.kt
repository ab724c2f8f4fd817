/*
 * Singleton click handler that navigates to "/gameDebris/DebrisActivity" through RouteNavigator,
 * without reading the clicked view.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object HomeDebrisListener : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.navigateTo("/gameDebris/DebrisActivity")
    }
}
