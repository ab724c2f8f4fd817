/*
 * Logs out on click by unbinding the push token, then clearing the login_data_file preferences,
 * then navigating to the login route.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.module_push.PushManager
import com.zaltavia.utils.sp.SPUtils

internal object LogoutClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        PushManager.unbindPushToken()
        SPUtils.getInstance("login_data_file").clear()
        RouteNavigator.navigateTo("/moduleLogin/main1")
    }
}
