/*
 * Stateless click handler whose only action is CommonDialogActions.showDialog(); the view argument
 * is unused.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.module_common.sdk.CommonDialogActions

internal object HomeCommonDialogActionListener : View.OnClickListener {
    override fun onClick(view: View?) {
        CommonDialogActions.showDialog()
    }
}
