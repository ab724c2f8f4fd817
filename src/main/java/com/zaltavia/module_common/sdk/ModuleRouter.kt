/*
 * Dispatches an integer route ID to a screen, an SDK start or a dialog. IDs 1 to 19 use the same
 * ID-to-action table as RouteDispatcher.navigate. This object adds ID 20, which opens a QQ chat
 * through AppOpenUtils. It keeps no state, and each call runs at most one branch.
 */
package com.zaltavia.module_common.sdk

import com.yj.mcsdk.SDKManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.frame.common.activity.ActivityManager

/**
 * 路由导航工具类 - 处理模块间跳转
 */
object ModuleRouter {
    fun navigate(route: Int) {
        // With no else branch, an ID outside the listed ones, such as 8 or 21, is ignored without
        // any error.
        when (route) {
            1 -> RouteNavigator.navigateTo("/gameCard/CardActivity")
            2 -> RouteNavigator.navigateTo("/moduleInvitation/InvitationActivity")
            3 -> RouteNavigator.navigateTo("/moduleGameGgl/GGLMainActivity")
            4 -> RouteNavigator.navigateTo("/moduleGameTurntable/TurntableMainActivity")
            5 -> RouteNavigator.navigateTo("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            6 -> RouteNavigator.navigateTo("/gameDebris/DebrisActivity")
            7 -> RouteNavigator.navigateTo("/moduleGameEarnHealth/EarnHealthMainActivity")
            9 -> RouteNavigator.navigateTo("/moduleGameTask/TaskActivity")
            10 -> {
                // The user ID is set on SDKManager before startAsoTaskWithUI is called, the same
                // order as route 10 in RouteDispatcher.
                SDKManager.get().setUserId(TokenManager.getUseID().toString())
                SDKManager.get().startAsoTaskWithUI()
            }
            11 -> RouteNavigator.navigateTo("/moduleGameTask/ZbWebViewActivity")
            12 -> RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
            // Routes 13, 14 and 15 reuse the route 7 path with data 1, 0 and 2; for example,
            // navigate(15) opens EarnHealthMainActivity with 2.
            13 -> RouteNavigator.navigateToWithData("/moduleGameEarnHealth/EarnHealthMainActivity", 1)
            14 -> RouteNavigator.navigateToWithData("/moduleGameEarnHealth/EarnHealthMainActivity", 0)
            15 -> RouteNavigator.navigateToWithData("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
            16 -> ZqlSdkInitializer.initDefaultSdk()
            17 -> CommonDialogActions.showDialog()
            18 -> GaoeAdInitializer.initGaoeAd()
            19 -> RouteNavigator.navigateTo("/moduleGameTask/LbGameActivity")
            // The chat opens from the activity ActivityManager reports as current, with
            // ConfigManager.qq_number as the target number.
            20 -> AppOpenUtils.openQQChat(
                ActivityManager.getInstance().currentActivity(),
                ConfigManager.qq_number
            )
        }
    }
}
