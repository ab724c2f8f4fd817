package com.zaltavia.module_common.sdk

import com.component.dly.xzzq_ywsdk.YwSDK
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.module_common.manager.YwUtilsManager

/**
 * The YW (Yuwan) game wall's entry (route 17, the make-money home's Yuwan row): init() gives the YW SDK the
 * app's keys at start-up, showDialog()/launch() open its wall for the signed-in user on the current activity.
 */
object CommonDialogActions {

    fun init() {
        YwSDK.init(YwUtilsManager.appid, YwUtilsManager.appKey)
    }

    fun showDialog() {
        val activity = ActivityManager.getInstance().currentActivity() ?: return
        YwSDK.openWall(activity, TokenManager.getUseID().toString())
    }

    fun launch() = showDialog()
}
