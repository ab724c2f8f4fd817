/*
 * Stateless click handler that opens "/moduleGameEarnHealth/EarnHealthMainActivity" through
 * RouteNavigator.navigateTo, passing no extra data or view information.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object HomeEarnHealthAltListener : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.navigateTo("/moduleGameEarnHealth/EarnHealthMainActivity")
    }
}
