/*
 * Maps an integer route ID to one action. Most IDs open a screen by path through RouteNavigator.
 * IDs 10, 16, 17 and 18 instead start an SDK task UI, initialize an SDK, show a dialog or
 * initialize ads. The object keeps no state, so each call acts on its own.
 */
package com.zaltavia.module_common.router

import com.yj.mcsdk.SDKManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.module_common.sdk.CommonDialogActions
import com.zaltavia.module_common.sdk.GaoeAdInitializer
import com.zaltavia.module_common.sdk.ZqlSdkInitializer

/**
 * 路由调度器
 */
object RouteDispatcher {

    /**
     * 根据路由ID执行对应操作
     */
    fun navigate(route: Int) {
        // The when has no else branch, so an unlisted ID, such as 8 or 0, does nothing and raises
        // no error.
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
                // The user ID, converted to a string, is handed to SDKManager before
                // startAsoTaskWithUI is called, and this order of the two calls has to stay.
                SDKManager.get().setUserId(TokenManager.getUseID().toString())
                SDKManager.get().startAsoTaskWithUI()
            }
            11 -> RouteNavigator.navigateTo("/moduleGameTask/ZbWebViewActivity")
            12 -> RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
            // Routes 7 and 13 to 15 all open EarnHealthMainActivity. Route 7 passes no data, while
            // 13, 14 and 15 pass 1, 0 and 2, so navigate(14) opens it with 0.
            13 -> RouteNavigator.navigateToWithData("/moduleGameEarnHealth/EarnHealthMainActivity", 1)
            14 -> RouteNavigator.navigateToWithData("/moduleGameEarnHealth/EarnHealthMainActivity", 0)
            15 -> RouteNavigator.navigateToWithData("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
            16 -> ZqlSdkInitializer.initDefaultSdk()
            17 -> CommonDialogActions.showDialog()
            18 -> GaoeAdInitializer.initGaoeAd()
            19 -> RouteNavigator.navigateTo("/moduleGameTask/LbGameActivity")
        }
    }
}
