/*
 * Click handler that calls DuoyouInit.openAdList() on each click; the view argument is unused.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.module_common.sdk.DuoyouInit

internal object HomeCommonTaskActionAltListener : View.OnClickListener {
    override fun onClick(view: View?) {
        DuoyouInit.openAdList()
    }
}
