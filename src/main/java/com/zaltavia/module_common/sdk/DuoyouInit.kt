/*
 * Sets up the Duoyou ad SDK and opens its ad list. initDuoyouAd picks an app ID and secret from
 * string resources by ConfigManager.appId and hands them, with the application and its app info,
 * to DyAdApi.init. openAdList styles the list's title bar and then opens the list for the
 * logged-in user from the current activity. Both methods go through the DyAdApi.getDyAdApi()
 * accessor and keep no state of their own.
 */
package com.zaltavia.module_common.sdk

import com.duoyou.task.openapi.DyAdApi
import com.extra.app.util.AppInfoUtil
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

/**
 * 多游广告 SDK 一键初始化
 */
object DuoyouInit {

    /**
     * 初始化多游广告 SDK
     */
    fun initDuoyouAd() {
        // Both values start empty and stay empty if ConfigManager.appId matches no branch, since
        // the when has no else; init is then called with empty strings.
        var duoyouAppId = ""
        var duoyouAppSecret = ""
        when (ConfigManager.appId) {
            SystemEnum.CAIPU.id -> {
                duoyouAppId = ResUtils.getString(R.string.cp_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.cp_duoyou_appsecret)
            }
            SystemEnum.KKZ.id -> {
                duoyouAppId = ResUtils.getString(R.string.kkz_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.kkz_duoyou_appsecret)
            }
            SystemEnum.YWZ.id -> {
                duoyouAppId = ResUtils.getString(R.string.ywz_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.ywz_duoyou_appsecret)
            }
            SystemEnum.YYQ.id -> {
                duoyouAppId = ResUtils.getString(R.string.yyq_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.yyq_duoyou_appsecret)
            }
            SystemEnum.YK.id -> {
                duoyouAppId = ResUtils.getString(R.string.yk_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.yk_duoyou_appsecret)
            }
            SystemEnum.YZ.id -> {
                duoyouAppId = ResUtils.getString(R.string.yz_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.yz_duoyou_appsecret)
            }
            // ZQB, HBKD2, LSDD, PIA1, LDL, PIA2 and PIA3 share the zqb ID and secret, so changing
            // those two resources changes the ad account for all seven.
            SystemEnum.ZQB.id, SystemEnum.HBKD2.id,
            SystemEnum.LSDD.id, SystemEnum.PIA1.id,
            SystemEnum.LDL.id, SystemEnum.PIA2.id,
            SystemEnum.PIA3.id -> {
                duoyouAppId = ResUtils.getString(R.string.zqb_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.zqb_duoyou_appsecret)
            }
            SystemEnum.XZ.id -> {
                duoyouAppId = ResUtils.getString(R.string.xz_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.xz_duoyou_appsecret)
            }
            SystemEnum.TJZ.id -> {
                duoyouAppId = ResUtils.getString(R.string.tjz_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.tjz_duoyou_appsecret)
            }
            SystemEnum.ZZB.id -> {
                duoyouAppId = ResUtils.getString(R.string.zzb_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.zzb_duoyou_appsecret)
            }
            SystemEnum.YW.id -> {
                duoyouAppId = ResUtils.getString(R.string.yw_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.yw_duoyou_appsecret)
            }
            SystemEnum.YXJL.id -> {
                duoyouAppId = ResUtils.getString(R.string.yxjl_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.yxjl_duoyou_appsecret)
            }
            SystemEnum.HBKD.id -> {
                duoyouAppId = ResUtils.getString(R.string.hbkd_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.hbkd_duoyou_appsecret)
            }
            SystemEnum.ZQK.id -> {
                duoyouAppId = ResUtils.getString(R.string.zqk_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.zqk_duoyou_appsecret)
            }
            // YXJL2 sits in its own branch yet also reads the zqb resources, so it uses the same
            // account as the grouped branch above; YXJL, by contrast, has its own yxjl resources.
            SystemEnum.YXJL2.id -> {
                duoyouAppId = ResUtils.getString(R.string.zqb_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.zqb_duoyou_appsecret)
            }
        }
        // At most one branch assigns, so the ID and secret passed here always come from the same
        // resource prefix, or are both empty; the last argument is passed as true as it stands.
        DyAdApi.getDyAdApi().init(
            Utils.getApplication(),
            duoyouAppId,
            duoyouAppSecret,
            AppInfoUtil.getAppInfo(Utils.getApplication()),
            true
        )
    }

    /**
     * 打开广告列表
     */
    fun openAdList() {
        // The title and the title bar color are set on the API before jumpAdList, so they are in
        // place when the list opens.
        DyAdApi.getDyAdApi().setTitle("多游游戏")

        // R.color.dt_title_bar is passed as the resource ID, not as a resolved color value.
        DyAdApi.getDyAdApi().setTitleBarColor(R.color.dt_title_bar)

        // The list opens from whatever activity ActivityManager reports as current. The logged-in
        // user's ID is passed as a string.
        DyAdApi.getDyAdApi().jumpAdList(
            ActivityManager.getInstance().currentActivity(), TokenManager.getUseID().toString(), 0)
    }
}
