/*
 * Sets up and installs the SDK reached through SDKManager for whichever app build is running.
 * installSdk first maps ConfigManager.appId to a pair of string resources that hold the id and key
 * for that build. It then feeds that pair into a builder made from the application context, along
 * with a fixed light theme, the dt_title_bar color, a floating window and a debug flag, and ends
 * the chain with install. Nothing is kept between calls: each call rereads the config and the
 * resources and builds anew.
 */
package com.zaltavia.module_common.sdk

import androidx.core.content.ContextCompat
import com.yj.mcsdk.SDKManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

object McSdkHelper {

    /**
     * Reads ConfigManager.appId at call time, so the config must already hold the running build's
     * id; a later change to that id only takes effect if this runs again.
     */
    fun installSdk() {
        // Both start as empty strings and the when has no else, so an id that matches no branch
        // still reaches install with these initial values.
        var appId = ""
        var appKey = ""
        when (ConfigManager.appId) {
            SystemEnum.CAIPU.id -> {
                appId = ResUtils.getString(R.string.cp_mc_appId)
                appKey = ResUtils.getString(R.string.cp_mc_key)
            }
            SystemEnum.KKZ.id -> {
                appId = ResUtils.getString(R.string.kkz_mc_appId)
                appKey = ResUtils.getString(R.string.kkz_mc_key)
            }
            SystemEnum.YWZ.id -> {
                appId = ResUtils.getString(R.string.ywz_mc_appId)
                appKey = ResUtils.getString(R.string.ywz_mc_key)
            }
            SystemEnum.YYQ.id -> {
                appId = ResUtils.getString(R.string.yyq_mc_appId)
                appKey = ResUtils.getString(R.string.yyq_mc_key)
            }
            SystemEnum.YK.id -> {
                appId = ResUtils.getString(R.string.yk_mc_appId)
                appKey = ResUtils.getString(R.string.yk_mc_key)
            }
            SystemEnum.YZ.id -> {
                appId = ResUtils.getString(R.string.yz_mc_appId)
                appKey = ResUtils.getString(R.string.yz_mc_key)
            }

            // Seven ids share one credential pair: ZQB, HBKD2, LSDD, PIA1, LDL, PIA2 and PIA3 all
            // read the zqb resources.
            SystemEnum.ZQB.id,
            SystemEnum.HBKD2.id,
            SystemEnum.LSDD.id,
            SystemEnum.PIA1.id,
            SystemEnum.LDL.id,
            SystemEnum.PIA2.id,
            SystemEnum.PIA3.id -> {
                appId = ResUtils.getString(R.string.zqb_mc_appId)
                appKey = ResUtils.getString(R.string.zqb_mc_key)
            }
            SystemEnum.XZ.id -> {
                appId = ResUtils.getString(R.string.xz_mc_appId)
                appKey = ResUtils.getString(R.string.xz_mc_key)
            }
            SystemEnum.TJZ.id -> {
                appId = ResUtils.getString(R.string.tjz_mc_appId)
                appKey = ResUtils.getString(R.string.tjz_mc_key)
            }
            SystemEnum.ZZB.id -> {
                appId = ResUtils.getString(R.string.zzb_mc_appId)
                appKey = ResUtils.getString(R.string.zzb_mc_key)
            }
            SystemEnum.YW.id -> {
                appId = ResUtils.getString(R.string.yw_mc_appId)
                appKey = ResUtils.getString(R.string.yw_mc_key)
            }
            SystemEnum.YXJL.id -> {
                appId = ResUtils.getString(R.string.yxjl_mc_appId)
                appKey = ResUtils.getString(R.string.yxjl_mc_key)
            }
            SystemEnum.HBKD.id -> {
                appId = ResUtils.getString(R.string.hbkd_mc_appId)
                appKey = ResUtils.getString(R.string.hbkd_mc_key)
            }
            SystemEnum.ZQK.id -> {
                appId = ResUtils.getString(R.string.zqk_mc_appId)
                appKey = ResUtils.getString(R.string.zqk_mc_key)
            }
            // YXJL2 keeps a branch of its own but reads the same zqb resources as the grouped ids
            // above, not the yxjl ones used for YXJL.
            SystemEnum.YXJL2.id -> {
                appId = ResUtils.getString(R.string.zqb_mc_appId)
                appKey = ResUtils.getString(R.string.zqb_mc_key)
            }
        }
        // The chain below passes appId to developerAppKey and appKey to developerAppSecret, so the
        // *_appId resource lands in the key slot and the *_key resource in the secret slot. The
        // theme color is resolved against the same application context.
        val builder = SDKManager.builder(Utils.getApplication())

        //设置主题类型
        builder.themeStyle(R.style.Theme_AppCompat_Light_NoActionBar) //设置 主题颜色值
            .themeColor(
                ContextCompat.getColor(
                    Utils.getApplication(),
                    R.color.dt_title_bar
                )
            )
            //设置 开发者 id
            .developerAppKey(appId) //设置 开发者 key
            .developerAppSecret(appKey)
            //设置 悬浮窗
            .floatingWindow(true)
            //设置 debug 模式
            .openDebug("ceshi")
            //开始安装
            .install()
    }

}
