/*
 * Picks this app's Umeng key from string resources by ConfigManager.appId and passes it, with the
 * app context, false and the install channel, to the module_share helper imported as UmengHelper.
 * Unlike the Gaoe setup, every app id here has its own key resource. The channel is read with
 * Walle from the installed APK, so each channel build reports its own name.
 */
package com.zaltavia.module_common.sdk

import com.meituan.android.walle.WalleChannelReader
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import com.zaltavia.module_share.UmengInitializer as UmengHelper
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

/**
 * Holds no state; each call re-reads appId and the channel.
 */
object UmengInitializer {

    fun initUmengShare() {
        // Keeps its initial value when appId matches no branch, and initUmeng is called anyway
        // with that value.
        var appkey = ""
        // Only the first matching branch assigns appkey; later branches never overwrite it.
        when (ConfigManager.appId) {
            SystemEnum.CAIPU.id -> {
                appkey = ResUtils.getString(R.string.cp_umeng_appkey)
            }
            SystemEnum.KKZ.id -> {
                appkey = ResUtils.getString(R.string.kkz_umeng_appkey)
            }
            SystemEnum.YWZ.id -> {
                appkey = ResUtils.getString(R.string.ywz_umeng_appkey)
            }
            SystemEnum.YYQ.id -> {
                appkey = ResUtils.getString(R.string.yyq_umeng_appkey)
            }
            SystemEnum.YK.id -> {
                appkey = ResUtils.getString(R.string.yk_umeng_appkey)
            }
            SystemEnum.YZ.id -> {
                appkey = ResUtils.getString(R.string.yz_umeng_appkey)
            }
            // ZQB has a single key here; the apps grouped with it for Gaoe each read their own
            // Umeng key below.
            SystemEnum.ZQB.id -> {
                appkey = ResUtils.getString(R.string.zqb_umeng_appkey)
            }
            SystemEnum.XZ.id -> {
                appkey = ResUtils.getString(R.string.xz_umeng_appkey)
            }
            SystemEnum.TJZ.id -> {
                appkey = ResUtils.getString(R.string.tjz_umeng_appkey)
            }
            SystemEnum.ZZB.id -> {
                appkey = ResUtils.getString(R.string.zzb_umeng_appkey)
            }
            SystemEnum.YW.id -> {
                appkey = ResUtils.getString(R.string.yw_umeng_appkey)
            }
            SystemEnum.YXJL.id -> {
                appkey = ResUtils.getString(R.string.yxjl_umeng_appkey)
            }
            SystemEnum.HBKD.id -> {
                appkey = ResUtils.getString(R.string.hbkd_umeng_appkey)
            }
            SystemEnum.ZQK.id -> {
                appkey = ResUtils.getString(R.string.zqk_umeng_appkey)
            }
            SystemEnum.YXJL2.id -> {
                // YXJL2 has a key of its own here, whereas its Gaoe ad setup reuses the ZQB key.
                appkey = ResUtils.getString(R.string.yxjl2_umeng_appkey)
            }
            SystemEnum.HBKD2.id -> {
                appkey = ResUtils.getString(R.string.hbkd2_umeng_appkey)
            }
            SystemEnum.LSDD.id -> {
                appkey = ResUtils.getString(R.string.lsdd_umeng_appkey)
            }
            SystemEnum.PIA1.id -> {
                appkey = ResUtils.getString(R.string.pia1_umeng_appkey)
            }
            SystemEnum.LDL.id -> {
                appkey = ResUtils.getString(R.string.ldl_umeng_appkey)
            }
            SystemEnum.PIA2.id -> {
                appkey = ResUtils.getString(R.string.pia2_umeng_appkey)
            }
            SystemEnum.PIA3.id -> {
                // Whatever branch ran, UmengHelper.initUmeng is then called once per call, so
                // calling initUmengShare twice calls it twice.
                appkey = ResUtils.getString(R.string.pia3_umeng_appkey)
            }
        }
        // last argument is the channel name, "default" when none is found
        UmengHelper.initUmeng(
            Utils.getAppContext(),
            appkey,
            false,
            WalleChannelReader.getChannel(Utils.getAppContext(), "default")
        )
    }

}
