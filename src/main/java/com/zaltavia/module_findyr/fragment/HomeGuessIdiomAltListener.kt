/*
 * Stateless click handler that opens "/moduleGameGuessIdiom/GuessIdiomMainActivity" through
 * RouteNavigator.navigateTo, passing no data and ignoring the view.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object HomeGuessIdiomAltListener : View.OnClickListener {
    override fun onClick(view: View?) {
        RouteNavigator.navigateTo("/moduleGameGuessIdiom/GuessIdiomMainActivity")
    }
}
