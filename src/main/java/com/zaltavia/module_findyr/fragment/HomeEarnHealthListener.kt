/*
 * Stateless click handler that navigates to "/moduleGameEarnHealth/EarnHealthMainActivity" through
 * RouteNavigator on every click, ignoring the view argument.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object HomeEarnHealthListener : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.navigateTo("/moduleGameEarnHealth/EarnHealthMainActivity")
    }
}
