/*
 * Stateless click handler that navigates to "/moduleGameGuessIdiom/GuessIdiomMainActivity" through
 * RouteNavigator on each click, without using the view argument.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object HomeGuessIdiomListener : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.navigateTo("/moduleGameGuessIdiom/GuessIdiomMainActivity")
    }
}
