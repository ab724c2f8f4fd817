/*
 * Calls into the library behind a_2 on behalf of each app build. initWorkWall passes it the
 * application and an authority string formed from the package name. launchEgg picks the pid and
 * key string resources that match ConfigManager.appId and passes them to another a_2.a overload,
 * together with the current activity, the user id and the device id. The object holds no state of
 * its own.
 */
package com.zaltavia.module_common.sdk

import com.pceggs.workwall.a.a_2
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.module_common.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

object PcEggHelper {

/**
 * The authority is built at runtime from the package name, so it follows each build's package. For
 * example, a package com.example.app gives com.example.app.pcddfileprovider.
 */
fun initWorkWall() {
    a_2.a(Utils.getApplication())
    // file provider authority
    a_2.a(AppInfoUtils.getPackageName(Utils.getAppContext()) + ".pcddfileprovider")
}

 /**
  * Credentials are resolved on every launch, with nothing cached, so each call rereads
  * ConfigManager.appId and the string resources.
  */
 fun launchEgg() {
    // Both start as empty strings and the when has no else, so an id that matches no branch
    // reaches a_2.a with these initial values instead of stopping here.
    var pid = ""
    var key = ""
     // The branches match McSdkHelper.installSdk id for id but read the pc_egg resources, so a
     // build added to one list needs a matching entry in the other to get values of its own.
     when (ConfigManager.appId) {
         SystemEnum.CAIPU.id -> {
             pid = ResUtils.getString(R.string.cp_pc_egg_pid)
             key = ResUtils.getString(R.string.cp_pc_egg_key)
         }
         SystemEnum.KKZ.id -> {
            pid = ResUtils.getString(R.string.kkz_pc_egg_pid)
            key = ResUtils.getString(R.string.kkz_pc_egg_key)
        }
        SystemEnum.YWZ.id -> {
            pid = ResUtils.getString(R.string.ywz_pc_egg_pid)
            key = ResUtils.getString(R.string.ywz_pc_egg_key)
        }
        SystemEnum.YYQ.id -> {
            pid = ResUtils.getString(R.string.yyq_pc_egg_pid)
            key = ResUtils.getString(R.string.yyq_pc_egg_key)
        }
        SystemEnum.YK.id -> {
             pid = ResUtils.getString(R.string.yk_pc_egg_pid)
             key = ResUtils.getString(R.string.yk_pc_egg_key)
        }
        SystemEnum.YZ.id -> {
            pid = ResUtils.getString(R.string.yz_pc_egg_pid)
            key = ResUtils.getString(R.string.yz_pc_egg_key)
        }

        // Seven ids share the zqb pid and key: ZQB, HBKD2, LSDD, PIA1, LDL, PIA2 and PIA3.
        SystemEnum.ZQB.id,
        SystemEnum.HBKD2.id,
        SystemEnum.LSDD.id,
        SystemEnum.PIA1.id,
        SystemEnum.LDL.id,
        SystemEnum.PIA2.id,
        SystemEnum.PIA3.id -> {
            pid = ResUtils.getString(R.string.zqb_pc_egg_pid)
            key = ResUtils.getString(R.string.zqb_pc_egg_key)
        }
         SystemEnum.XZ.id -> {
            pid = ResUtils.getString(R.string.xz_pc_egg_pid)
            key = ResUtils.getString(R.string.xz_pc_egg_key)
        }
        SystemEnum.TJZ.id -> {
            pid = ResUtils.getString(R.string.tjz_pc_egg_pid)
            key = ResUtils.getString(R.string.tjz_pc_egg_key)
        }
        SystemEnum.ZZB.id -> {
            pid = ResUtils.getString(R.string.zzb_pc_egg_pid)
            key = ResUtils.getString(R.string.zzb_pc_egg_key)
        }
        SystemEnum.YW.id -> {
            pid = ResUtils.getString(R.string.yw_pc_egg_pid)
            key = ResUtils.getString(R.string.yw_pc_egg_key)
        }
        SystemEnum.YXJL.id -> {
            pid = ResUtils.getString(R.string.yxjl_pc_egg_pid)
            key = ResUtils.getString(R.string.yxjl_pc_egg_key)
        }
        SystemEnum.HBKD.id -> {
            pid = ResUtils.getString(R.string.hbkd_pc_egg_pid)
            key = ResUtils.getString(R.string.hbkd_pc_egg_key)
        }
        SystemEnum.ZQK.id -> {
            pid = ResUtils.getString(R.string.zqk_pc_egg_pid)
            key = ResUtils.getString(R.string.zqk_pc_egg_key)
        }
         // YXJL2 reuses the zqb pid and key rather than the yxjl ones that YXJL reads, just as in
         // McSdkHelper.
         SystemEnum.YXJL2.id -> {
             pid = ResUtils.getString(R.string.zqb_pc_egg_pid)
             key = ResUtils.getString(R.string.zqb_pc_egg_key)
         }
    }
    // Needs a current activity from ActivityManager. The user id is sent as its string form, and
    // the device id fills both of the last two arguments.
    a_2.a(ActivityManager.getInstance().currentActivity(),
        pid,
        key,
        TokenManager.getUseID().toString(),
        DeviceIdUtils.getDeviceId(),
        DeviceIdUtils.getDeviceId())

}
}
