/*
 * Picks the Bugly app ID string resource that matches ConfigManager.appId and passes it, with the
 * app context, to BuglyHelper.initBugly. The choice is read from the current config on each call,
 * so appId has to be set before this runs.
 */
package com.zaltavia.module_common.sdk

import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_bugly.BuglyHelper
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

/**
 * Bugly SDK 一键初始化
 */
object BuglyInit {

    /**
     * 根据当前应用类型获取对应的 Bugly AppID，并初始化
     */
    fun initBugly() {
        // Each SystemEnum entry listed here reads its own string resource, unlike the Duoyou setup
        // where several entries share one; for example, YXJL2 reads yxjl2_bugly_appid rather than
        // a shared one. An appId that matches no branch falls to else and yields an empty string.
        val buglyAppId = when (ConfigManager.appId) {
            SystemEnum.CAIPU.id -> ResUtils.getString(R.string.cp_bugly_appid)
            SystemEnum.KKZ.id -> ResUtils.getString(R.string.kkz_bugly_appid)
            SystemEnum.YWZ.id -> ResUtils.getString(R.string.ywz_bugly_appid)
            SystemEnum.YYQ.id -> ResUtils.getString(R.string.yyq_bugly_appid)
            SystemEnum.YK.id -> ResUtils.getString(R.string.yk_bugly_appid)
            SystemEnum.YZ.id -> ResUtils.getString(R.string.yz_bugly_appid)
            SystemEnum.ZQB.id -> ResUtils.getString(R.string.zqb_bugly_appid)
            SystemEnum.XZ.id -> ResUtils.getString(R.string.xz_bugly_appid)
            SystemEnum.TJZ.id -> ResUtils.getString(R.string.tjz_bugly_appid)
            SystemEnum.ZZB.id -> ResUtils.getString(R.string.zzb_bugly_appid)
            SystemEnum.YW.id -> ResUtils.getString(R.string.yw_bugly_appid)
            SystemEnum.YXJL.id -> ResUtils.getString(R.string.yxjl_bugly_appid)
            SystemEnum.HBKD.id -> ResUtils.getString(R.string.hbkd_bugly_appid)
            SystemEnum.ZQK.id -> ResUtils.getString(R.string.zqk_bugly_appid)
            SystemEnum.YXJL2.id -> ResUtils.getString(R.string.yxjl2_bugly_appid)
            SystemEnum.HBKD2.id -> ResUtils.getString(R.string.hbkd2_bugly_appid)
            SystemEnum.LSDD.id -> ResUtils.getString(R.string.lsdd_bugly_appid)
            SystemEnum.PIA1.id -> ResUtils.getString(R.string.pia1_bugly_appid)
            SystemEnum.LDL.id -> ResUtils.getString(R.string.ldl_bugly_appid)
            SystemEnum.PIA2.id -> ResUtils.getString(R.string.pia2_bugly_appid)
            SystemEnum.PIA3.id -> ResUtils.getString(R.string.pia3_bugly_appid)
            else -> ""
        }
        // Initialization runs even when the else branch was taken, so in that case the empty
        // string reaches BuglyHelper as it is.
        BuglyHelper.initBugly(Utils.getAppContext(), buglyAppId)
    }
}
