/*
 * Click handler that calls DuoyouInit.openAdList() on every click, ignoring the view passed in.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.module_common.sdk.DuoyouInit

internal object HomeCommonTaskActionListener : View.OnClickListener {
    override fun onClick(view: View?) {
        DuoyouInit.openAdList()
    }
}
