/*
 * Sets up the Xianwan ad SDK with the app ID and secret string resources that belong to the
 * current product, then opens the SDK's ad page for the signed-in user. initSdk picks a credential
 * pair by comparing ConfigManager.appId against SystemEnum ids, and openAdPage builds a page
 * config from the user id and device OAID and hands it to the SDK.
 */
package com.zaltavia.module_common.sdk

import com.xianwan.sdklibrary.helper.XWADPage
import com.xianwan.sdklibrary.helper.XWADPageConfig
import com.xianwan.sdklibrary.helper.XWAdSdk
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_common.R
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

/**
 * 介绍：闲玩 广告SDK 多产品注册
 */
object XWAdHelper {

    /**
     * Passes the application context and the product's credential pair to XWAdSdk.init; if appId
     * matches no branch, no init call is made here.
     */
    fun initSdk() {
        val appId = ConfigManager.appId
        // Branches are checked top to bottom and the first match wins; each SystemEnum id appears
        // in only one branch.
        if (appId == SystemEnum.CAIPU.id) {
            XWAdSdk.init(Utils.getApplication(), ResUtils.getString(R.string.cp_xw_appid), ResUtils.getString(R.string.cp_xw_appsecret))
        } else if (appId == SystemEnum.KKZ.id) {
            XWAdSdk.init(Utils.getApplication(), ResUtils.getString(R.string.kkz_xw_appid), ResUtils.getString(R.string.kkz_xw_appsecret))
        } else if (appId == SystemEnum.YWZ.id) {
            XWAdSdk.init(Utils.getApplication(), ResUtils.getString(R.string.ywz_xw_appid), ResUtils.getString(R.string.ywz_xw_appsecret))
        } else if (appId == SystemEnum.YYQ.id) {
            XWAdSdk.init(Utils.getApplication(), ResUtils.getString(R.string.yyq_xw_appid), ResUtils.getString(R.string.yyq_xw_appsecret))
        } else if (appId == SystemEnum.YK.id) {
            XWAdSdk.init(Utils.getApplication(), ResUtils.getString(R.string.yk_xw_appid), ResUtils.getString(R.string.yk_xw_appsecret))
        } else if (appId == SystemEnum.YZ.id) {
            XWAdSdk.init(Utils.getApplication(), ResUtils.getString(R.string.yz_xw_appid), ResUtils.getString(R.string.yz_xw_appsecret))
        } else if (appId == SystemEnum.ZQB.id || appId == SystemEnum.HBKD2.id || appId == SystemEnum.LSDD.id || appId == SystemEnum.PIA1.id
            || appId == SystemEnum.LDL.id|| appId == SystemEnum.PIA2.id|| appId == SystemEnum.PIA3.id) {
            // Seven products share the zqb credential pair, so changing these two resources
            // affects all of them.
            XWAdSdk.init(Utils.getApplication(), ResUtils.getString(R.string.zqb_xw_appid), ResUtils.getString(R.string.zqb_xw_appsecret))
        } else if (appId == SystemEnum.XZ.id) {
            XWAdSdk.init(Utils.getApplication(), ResUtils.getString(R.string.xz_xw_appid), ResUtils.getString(R.string.xz_xw_appsecret))
        } else if (appId == SystemEnum.TJZ.id) {
            XWAdSdk.init(Utils.getApplication(), ResUtils.getString(R.string.tjz_xw_appid), ResUtils.getString(R.string.tjz_xw_appsecret))
        } else if (appId == SystemEnum.ZZB.id) {
            XWAdSdk.init(Utils.getApplication(), ResUtils.getString(R.string.zzb_xw_appid), ResUtils.getString(R.string.zzb_xw_appsecret))
        } else if (appId == SystemEnum.YW.id) {
            XWAdSdk.init(Utils.getApplication(), ResUtils.getString(R.string.yw_xw_appid), ResUtils.getString(R.string.yw_xw_appsecret))
        } else if (appId == SystemEnum.YXJL.id) {
            XWAdSdk.init(Utils.getApplication(), ResUtils.getString(R.string.yxjl_xw_appid), ResUtils.getString(R.string.yxjl_xw_appsecret))
        } else if (appId==SystemEnum.HBKD.id) {
            XWAdSdk.init(Utils.getApplication(), ResUtils.getString(R.string.hbkd_xw_appid), ResUtils.getString(R.string.hbkd_xw_appsecret))
        } else if (appId==SystemEnum.ZQK.id) {
            XWAdSdk.init(Utils.getApplication(), ResUtils.getString(R.string.zqk_xw_appid), ResUtils.getString(R.string.zqk_xw_appsecret))
        } else if (appId==SystemEnum.YXJL2.id) {
            // YXJL2 also uses the zqb pair rather than one of its own, so it shares SDK
            // credentials with the grouped products above.
            XWAdSdk.init(Utils.getApplication(), ResUtils.getString(R.string.zqb_xw_appid), ResUtils.getString(R.string.zqb_xw_appsecret))
        }
    }

    /**
     * Builds a new config on each call, so the user id and OAID are read again every time the page
     * opens.
     */
    fun openAdPage(){

        // The user id is turned into a string for the builder, and the OAID is passed on as the
        // device identifier.
        val config = XWADPageConfig.Builder(TokenManager.getUseID().toString())
            .pageType(0)
            .actionBarBgColor("#FA6B24")
            .actionBarTitle("闲玩")
            .actionBarTitleColor("#ffffff")
            .msaOAID(DeviceIdUtils.getOaid())
            .build()
        // Navigation is left to the SDK; this helper keeps no state about the opened page.
        XWADPage.jumpToAD(config)
    }
}
