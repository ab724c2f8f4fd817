/*
 * Click handler that calls ZqlSdkInitializer.initDefaultSdk() on every click, ignoring which view
 * was clicked.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.module_common.sdk.ZqlSdkInitializer

internal object HomeCommonPageActionAltListener : View.OnClickListener {
    override fun onClick(view: View?) {
        ZqlSdkInitializer.initDefaultSdk()
    }
}
