/*
 * On click, sets the SDKManager user id to TokenManager's id as a string, then starts the ASO task
 * UI.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.yj.mcsdk.SDKManager
import com.zaltavia.frame.api.http.TokenManager

internal object HomeAsoTaskListener : View.OnClickListener {
    override fun onClick(view: View?) {
        SDKManager.get().setUserId(TokenManager.getUseID().toString())
        SDKManager.get().startAsoTaskWithUI()
    }
}
