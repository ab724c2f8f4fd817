/*
 * Click handler that runs ZqlSdkInitializer.initDefaultSdk() each time it fires, whatever view
 * triggered it.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.module_common.sdk.ZqlSdkInitializer

internal object HomeCommonPageActionListener : View.OnClickListener {
    override fun onClick(view: View?) {
        ZqlSdkInitializer.initDefaultSdk()
    }
}
