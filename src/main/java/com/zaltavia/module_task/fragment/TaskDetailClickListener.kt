/*
 * Click listener shared as a single object; every click opens the DuoyouInit ad list.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.module_common.sdk.DuoyouInit

internal object TaskDetailClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
        DuoyouInit.openAdList()
    }

}
