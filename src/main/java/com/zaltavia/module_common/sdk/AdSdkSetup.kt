/*
 * Chooses the ad SDK credentials for whichever app this build is running as, then starts the ad
 * SDKs through AdLogUtils.init3. ConfigManager.appId picks one branch of a long if/else chain.
 * Each branch fills the same seven locals from that app's string resources and one hard-coded
 * package label. The label is then published to ConfigManager.app_package_name, and the GDT id
 * falls back to a stored preference when the branch gave none. ConfigManager.appId and
 * Utils.getApplication() must already be usable before initAdSdk runs, because both are read
 * without any check.
 */
package com.zaltavia.module_common.sdk

import android.text.TextUtils
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_ad.utils.AdLogUtils
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils.getString
import com.zaltavia.utils.Utils
import com.zaltavia.utils.sp.SPUtils

/**
 * Holds no state of its own: every value it reads lives in resources, ConfigManager or SPUtils,
 * and its only lasting effects are the ConfigManager.app_package_name write and the init3 call.
 */
object AdSdkSetup {
    /**
     * Does not return whether init happened. Callers cannot tell a skipped init from a real one
     * except by what AdLogUtils does afterwards.
     */
    fun initAdSdk() {
        // Read once, so a later change to ConfigManager.appId has no effect until this method is
        // called again.
        val appId = ConfigManager.appId

        // All locals start as empty strings so an appId matching no branch leaves them empty. That
        // empty csj pair is what makes the final guard skip init3.
        var csj_appid = ""
        var csj_appname = ""
        var silent_gdtAppId = ""
        var silent_pckgname = ""






        // The sigmob id and key are passed to init3 as they stand, empty or not; only the csj pair
        // is checked before the call.
        var sigmob_appid = ""
        var sigmob_appkey = ""


        // Like the sigmob values, ruishi_appid is never checked for emptiness before it is handed
        // on.
        var ruishi_appid = ""



        // Branches are tested in order and the first id that equals appId wins. Each branch reads
        // resources with its own prefix, for example cp_ for CAIPU, and all branches fill the same
        // set of locals.
        if (appId == SystemEnum.CAIPU.id) {
            csj_appid = getString(R.string.cp_csj_appid)
            csj_appname = getString(R.string.cp_csj_appname)

            silent_gdtAppId = getString(R.string.cp_gdt_appid)
            // The package labels are literal strings in code, not resources, so changing one means
            // editing this file.
            silent_pckgname = "jinricaipu"


            sigmob_appid = getString(R.string.cp_sigmob_appid)
            sigmob_appkey = getString(R.string.cp_sigmob_appkey)

            ruishi_appid = getString(R.string.cp_ruishi_appid)
        }  else if (appId == SystemEnum.KKZ.id) {
            csj_appid = getString(R.string.kkz_csj_appid)
            csj_appname = getString(R.string.kkz_csj_appname)

            silent_gdtAppId = getString(R.string.kkz_gdt_appid)
            silent_pckgname = "KanKanZhuan"


            sigmob_appid = getString(R.string.kkz_sigmob_appid)
            sigmob_appkey = getString(R.string.kkz_sigmob_appkey)

            ruishi_appid = getString(R.string.kkz_ruishi_appid)
        } else if (appId == SystemEnum.YWZ.id) {
            csj_appid = getString(R.string.ywz_csj_appid)
            csj_appname = getString(R.string.ywz_csj_appname)

            silent_gdtAppId = getString(R.string.ywz_gdt_appid)
            silent_pckgname = "YuWenZhuan"


            sigmob_appid = getString(R.string.ywz_sigmob_appid)
            sigmob_appkey = getString(R.string.ywz_sigmob_appkey)

            ruishi_appid = getString(R.string.ywz_ruishi_appid)
        } else if (appId == SystemEnum.YYQ.id) {
            csj_appid = getString(R.string.yyq_csj_appid)
            csj_appname = getString(R.string.yyq_csj_appname)

            silent_gdtAppId = getString(R.string.yyq_gdt_appid)
            silent_pckgname = "YueYouQian"


            sigmob_appid = getString(R.string.yyq_sigmob_appid)
            sigmob_appkey = getString(R.string.yyq_sigmob_appkey)

            ruishi_appid = getString(R.string.yyq_ruishi_appid)
        } else if (appId == SystemEnum.YK.id) {
            csj_appid = getString(R.string.yk_csj_appid)
            csj_appname = getString(R.string.yk_csj_appname)

            silent_gdtAppId = getString(R.string.yk_gdt_appid)
            silent_pckgname = "YouKan"


            sigmob_appid = getString(R.string.yk_sigmob_appid)
            sigmob_appkey = getString(R.string.yk_sigmob_appkey)

            ruishi_appid = getString(R.string.yk_ruishi_appid)
        } else if (appId == SystemEnum.YZ.id) {
            csj_appid = getString(R.string.yz_csj_appid)
            csj_appname = getString(R.string.yz_csj_appname)

            silent_gdtAppId = getString(R.string.yz_gdt_appid)
            silent_pckgname = "YouZhuan"


            sigmob_appid = getString(R.string.yz_sigmob_appid)
            sigmob_appkey = getString(R.string.yz_sigmob_appkey)

            ruishi_appid = getString(R.string.yz_ruishi_appid)
        } else if (appId == SystemEnum.ZQB.id) {
            csj_appid = getString(R.string.zqb_csj_appid)
            csj_appname = getString(R.string.zqb_csj_appname)

            silent_gdtAppId = getString(R.string.zqb_gdt_appid)
            silent_pckgname = "ZhuanQianBang"


            sigmob_appid = getString(R.string.zqb_sigmob_appid)
            sigmob_appkey = getString(R.string.zqb_sigmob_appkey)

            ruishi_appid = getString(R.string.zqb_ruishi_appid)
        } else if (appId == SystemEnum.XZ.id) {
            csj_appid = getString(R.string.xz_csj_appid)
            csj_appname = getString(R.string.xz_csj_appname)

            silent_gdtAppId = getString(R.string.xz_gdt_appid)
            silent_pckgname = "XianZhuan"


            sigmob_appid = getString(R.string.xz_sigmob_appid)
            sigmob_appkey = getString(R.string.xz_sigmob_appkey)

            ruishi_appid = getString(R.string.xz_ruishi_appid)
        } else if (appId == SystemEnum.TJZ.id) {
            csj_appid = getString(R.string.tjz_csj_appid)
            csj_appname = getString(R.string.tjz_csj_appname)

            silent_gdtAppId = getString(R.string.tjz_gdt_appid)
            silent_pckgname = "TaoJianZhi"


            sigmob_appid = getString(R.string.tjz_sigmob_appid)
            sigmob_appkey = getString(R.string.tjz_sigmob_appkey)

            ruishi_appid = getString(R.string.tjz_ruishi_appid)
        } else if (appId == SystemEnum.ZZB.id) {
            csj_appid = getString(R.string.zzb_csj_appid)
            csj_appname = getString(R.string.zzb_csj_appname)

            silent_gdtAppId = getString(R.string.zzb_gdt_appid)
            silent_pckgname = "ZhangZhuanBao"


            sigmob_appid = getString(R.string.zzb_sigmob_appid)
            sigmob_appkey = getString(R.string.zzb_sigmob_appkey)

            ruishi_appid = getString(R.string.zzb_ruishi_appid)

        } else if (appId == SystemEnum.YW.id) {
            csj_appid = getString(R.string.yw_csj_appid)
            csj_appname = getString(R.string.yw_csj_appname)

            silent_gdtAppId = getString(R.string.yw_gdt_appid)
            silent_pckgname = "YouWan"


            sigmob_appid = getString(R.string.yw_sigmob_appid)
            sigmob_appkey = getString(R.string.yw_sigmob_appkey)

            ruishi_appid = getString(R.string.yw_ruishi_appid)

        } else if (appId == SystemEnum.YXJL.id) {
            csj_appid = getString(R.string.yxjl_csj_appid)
            csj_appname = getString(R.string.yxjl_csj_appname)

            silent_gdtAppId = getString(R.string.yxjl_gdt_appid)
            silent_pckgname = "YouXiJingLing"


            sigmob_appid = getString(R.string.yxjl_sigmob_appid)
            sigmob_appkey = getString(R.string.yxjl_sigmob_appkey)

            ruishi_appid = getString(R.string.yxjl_ruishi_appid)

        } else if (appId == SystemEnum.HBKD.id) {
            csj_appid = getString(R.string.hbkd_csj_appid)
            csj_appname = getString(R.string.hbkd_csj_appname)

            silent_gdtAppId = getString(R.string.hbkd_gdt_appid)
            silent_pckgname = "HongBaoKouDai"


            sigmob_appid = getString(R.string.hbkd_sigmob_appid)
            sigmob_appkey = getString(R.string.hbkd_sigmob_appkey)

            ruishi_appid = getString(R.string.hbkd_ruishi_appid)

        } else if (appId == SystemEnum.ZQK.id) {
            csj_appid = getString(R.string.zqk_csj_appid)
            csj_appname = getString(R.string.zqk_csj_appname)

            silent_gdtAppId = getString(R.string.zqk_gdt_appid)
            silent_pckgname = "ZhuanQianKa"


            sigmob_appid = getString(R.string.zqk_sigmob_appid)
            sigmob_appkey = getString(R.string.zqk_sigmob_appkey)

            ruishi_appid = getString(R.string.zqk_ruishi_appid)

        } else if (appId == SystemEnum.YXJL2.id) {
            csj_appid = getString(R.string.yxjl2_csj_appid)
            csj_appname = getString(R.string.yxjl2_csj_appname)

            silent_gdtAppId = getString(R.string.yxjl2_gdt_appid)
            silent_pckgname = "YouXiJingLing2"


            sigmob_appid = getString(R.string.yxjl2_sigmob_appid)
            sigmob_appkey = getString(R.string.yxjl2_sigmob_appkey)

            ruishi_appid = getString(R.string.yxjl2_ruishi_appid)

        } else if (appId == SystemEnum.HBKD2.id) {
            csj_appid = getString(R.string.hbkd2_csj_appid)
            csj_appname = getString(R.string.hbkd2_csj_appname)

            silent_gdtAppId = getString(R.string.hbkd2_gdt_appid)
            silent_pckgname = "HongBaoKouDai2"


            sigmob_appid = getString(R.string.hbkd2_sigmob_appid)
            sigmob_appkey = getString(R.string.hbkd2_sigmob_appkey)

            ruishi_appid = getString(R.string.hbkd2_ruishi_appid)
        } else if (appId == SystemEnum.LSDD.id) {
            csj_appid = getString(R.string.lsdd_csj_appid)
            csj_appname = getString(R.string.lsdd_csj_appname)

            silent_gdtAppId = getString(R.string.lsdd_gdt_appid)
            silent_pckgname = "LingShengDingDing"


            sigmob_appid = getString(R.string.lsdd_sigmob_appid)
            sigmob_appkey = getString(R.string.lsdd_sigmob_appkey)

            ruishi_appid = getString(R.string.lsdd_ruishi_appid)
        } else if (appId == SystemEnum.PIA1.id) {
            csj_appid = getString(R.string.pia1_csj_appid)
            csj_appname = getString(R.string.pia1_csj_appname)

            silent_gdtAppId = getString(R.string.pia1_gdt_appid)
            silent_pckgname = "Pia1"


            sigmob_appid = getString(R.string.pia1_sigmob_appid)
            sigmob_appkey = getString(R.string.pia1_sigmob_appkey)

            ruishi_appid = getString(R.string.pia1_ruishi_appid)
        } else if (appId == SystemEnum.LDL.id) {
            csj_appid = getString(R.string.ldl_csj_appid)
            csj_appname = getString(R.string.ldl_csj_appname)

            silent_gdtAppId = getString(R.string.ldl_gdt_appid)
            silent_pckgname = "LaiDianLe"


            sigmob_appid = getString(R.string.ldl_sigmob_appid)
            sigmob_appkey = getString(R.string.ldl_sigmob_appkey)

            ruishi_appid = getString(R.string.ldl_ruishi_appid)
        } else if (appId == SystemEnum.PIA2.id) {
            csj_appid = getString(R.string.pia2_csj_appid)
            csj_appname = getString(R.string.pia2_csj_appname)

            silent_gdtAppId = getString(R.string.pia2_gdt_appid)
            silent_pckgname = "Pia2"


            sigmob_appid = getString(R.string.pia2_sigmob_appid)
            sigmob_appkey = getString(R.string.pia2_sigmob_appkey)

            ruishi_appid = getString(R.string.pia2_ruishi_appid)
        } else if (appId == SystemEnum.PIA3.id) {
            csj_appid = getString(R.string.pia3_csj_appid)
            csj_appname = getString(R.string.pia3_csj_appname)

            silent_gdtAppId = getString(R.string.pia3_gdt_appid)
            silent_pckgname = "Pia3"


            sigmob_appid = getString(R.string.pia3_sigmob_appid)
            sigmob_appkey = getString(R.string.pia3_sigmob_appkey)

            // After the last branch, an unknown appId leaves every local empty. Nothing is logged
            // or thrown for that case.
            ruishi_appid = getString(R.string.pia3_ruishi_appid)
        }

        // Written before the emptiness check below, so an unknown appId still overwrites
        // app_package_name with an empty string.
        ConfigManager.app_package_name = silent_pckgname
        // the stored GDT app id is used only when this app has none of its own
        var gdAppId=SPUtils.getInstance().get("key_gdt_appid",getString(R.string.zqb_gdt_appid))

        // Only an empty branch value lets the stored one through. For example, if appId equals
        // SystemEnum.KKZ.id and the kkz_gdt_appid resource is non-empty, gdAppId becomes that
        // resource. If the resource is empty, gdAppId keeps the "key_gdt_appid" preference, or the
        // zqb_gdt_appid resource when no preference is stored.
        if(silent_gdtAppId.isNotEmpty())
            // The preference read above still runs on every call, even when its result is thrown
            // away here.
            gdAppId=silent_gdtAppId


        // Both the csj id and the csj name must be non-empty. For an appId that matches no branch
        // both stay empty, so init3 is not called and the ad SDKs stay uninitialised.
        if (!TextUtils.isEmpty(csj_appid) && !TextUtils.isEmpty(csj_appname)) {
            // Argument order is positional, with all values as strings after the application: csj
            // id, csj name, the resolved GDT id, sigmob id, sigmob key, then ruishi id. Swapping
            // any two compiles silently.
            AdLogUtils.init3( Utils.getApplication(),csj_appid, csj_appname,gdAppId,sigmob_appid,sigmob_appkey,ruishi_appid
                    )
        }
    }
}
