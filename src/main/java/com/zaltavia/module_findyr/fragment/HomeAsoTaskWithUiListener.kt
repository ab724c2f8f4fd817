/*
 * On click, gives SDKManager the TokenManager user id as a string, and only then calls
 * startAsoTaskWithUI().
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.yj.mcsdk.SDKManager
import com.zaltavia.frame.api.http.TokenManager

internal object HomeAsoTaskWithUiListener : View.OnClickListener {
    override fun onClick(view: View?) {
        SDKManager.get().setUserId(TokenManager.getUseID().toString())
        SDKManager.get().startAsoTaskWithUI()
    }
}
