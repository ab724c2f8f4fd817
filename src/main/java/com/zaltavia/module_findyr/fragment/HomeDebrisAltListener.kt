/*
 * Singleton click handler that opens the "/gameDebris/DebrisActivity" route through
 * RouteNavigator.navigateTo, regardless of the view.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object HomeDebrisAltListener : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.navigateTo("/gameDebris/DebrisActivity")
    }
}
