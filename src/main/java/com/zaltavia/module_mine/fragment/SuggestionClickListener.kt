/*
 * Click handler that navigates to the suggestion screen route through RouteNavigator.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

internal object SuggestionClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigateTo("/moduleMine/SuggestionActivity")
    }
}
