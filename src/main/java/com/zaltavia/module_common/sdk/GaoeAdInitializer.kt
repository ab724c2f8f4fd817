/*
 * Constructs a JieTuAd for whichever app this build runs as, picking that app's key from string
 * resources by ConfigManager.appId. Every branch passes the same values apart from the key: the
 * current activity from ActivityManager, null, the key, the user id from TokenManager as a string,
 * the literal "gaoe", false and the device id. All of these are read at the moment initGaoeAd
 * runs, so the activity and user id are whichever are current then. The ZQB group of apps, and
 * YXJL2, share one key.
 */
package com.zaltavia.module_common.sdk

import com.selmedex.sdk.category.gaoead.JieTuAd
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.module_common.R
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ResUtils

/**
 * Holds no state; nothing is cached between calls, so each call of initGaoeAd constructs a new
 * JieTuAd.
 */
object GaoeAdInitializer{

    fun initGaoeAd(){
        // Branches are tested top to bottom and only the first match runs; there is no else, so an
        // appId outside the listed ids constructs nothing and the call simply returns.
        when (ConfigManager.appId){
            SystemEnum.CAIPU.id ->{
                // Only the key resource changes between branches; to add an app, copy a branch and
                // swap in its key, keeping the other arguments in the same order.
                JieTuAd(ActivityManager.getInstance().currentActivity(),null,ResUtils.getString(R.string.cp_xianyu_appkey),TokenManager.getUseID().toString(),"gaoe",false,DeviceIdUtils.getDeviceId())
            }
            SystemEnum.KKZ.id ->{
                JieTuAd(ActivityManager.getInstance().currentActivity(),null,ResUtils.getString(R.string.kkz_xianyu_appkey),TokenManager.getUseID().toString(),"gaoe",false,DeviceIdUtils.getDeviceId())
            }
            SystemEnum.YWZ.id ->{
                JieTuAd(ActivityManager.getInstance().currentActivity(),null,ResUtils.getString(R.string.ywz_xianyu_appkey),TokenManager.getUseID().toString(),"gaoe",false,DeviceIdUtils.getDeviceId())
            }
            SystemEnum.YYQ.id ->{
                JieTuAd(ActivityManager.getInstance().currentActivity(),null,ResUtils.getString(R.string.yyq_xianyu_appkey),TokenManager.getUseID().toString(),"gaoe",false,DeviceIdUtils.getDeviceId())
            }
            SystemEnum.YK.id ->{
                JieTuAd(ActivityManager.getInstance().currentActivity(),null,ResUtils.getString(R.string.yk_xianyu_appkey),TokenManager.getUseID().toString(),"gaoe",false,DeviceIdUtils.getDeviceId())
            }
            SystemEnum.YZ.id ->{
                JieTuAd(ActivityManager.getInstance().currentActivity(),null,ResUtils.getString(R.string.yz_xianyu_appkey),TokenManager.getUseID().toString(),"gaoe",false,DeviceIdUtils.getDeviceId())
            }
            // these apps share the ZQB key
            SystemEnum.ZQB.id,SystemEnum.HBKD2.id,SystemEnum.LSDD.id,SystemEnum.PIA1.id,SystemEnum.LDL.id,SystemEnum.PIA2.id,SystemEnum.PIA3.id ->{
                // One key serves seven app ids here, so changing zqb_xianyu_appkey changes it for
                // all of them and also for YXJL2 below.
                JieTuAd(ActivityManager.getInstance().currentActivity(),null,ResUtils.getString(R.string.zqb_xianyu_appkey),TokenManager.getUseID().toString(),"gaoe",false,DeviceIdUtils.getDeviceId())
            }
            SystemEnum.XZ.id ->{
                JieTuAd(ActivityManager.getInstance().currentActivity(),null,ResUtils.getString(R.string.xz_xianyu_appkey),TokenManager.getUseID().toString(),"gaoe",false,DeviceIdUtils.getDeviceId())
            }
            SystemEnum.TJZ.id ->{
                JieTuAd(ActivityManager.getInstance().currentActivity(),null,ResUtils.getString(R.string.tjz_xianyu_appkey),TokenManager.getUseID().toString(),"gaoe",false,DeviceIdUtils.getDeviceId())
            }
            SystemEnum.ZZB.id ->{
                JieTuAd(ActivityManager.getInstance().currentActivity(),null,ResUtils.getString(R.string.zzb_xianyu_appkey),TokenManager.getUseID().toString(),"gaoe",false,DeviceIdUtils.getDeviceId())
            }
            SystemEnum.YW.id ->{
                JieTuAd(ActivityManager.getInstance().currentActivity(),null,ResUtils.getString(R.string.yw_xianyu_appkey),TokenManager.getUseID().toString(),"gaoe",false,DeviceIdUtils.getDeviceId())
            }
            SystemEnum.YXJL.id ->{
                JieTuAd(ActivityManager.getInstance().currentActivity(),null,ResUtils.getString(R.string.yxjl_xianyu_appkey),TokenManager.getUseID().toString(),"gaoe",false,DeviceIdUtils.getDeviceId())
            }
            SystemEnum.HBKD.id ->{
                JieTuAd(ActivityManager.getInstance().currentActivity(),null,ResUtils.getString(R.string.hbkd_xianyu_appkey),TokenManager.getUseID().toString(),"gaoe",false,DeviceIdUtils.getDeviceId())
            }
            SystemEnum.ZQK.id ->{
                JieTuAd(ActivityManager.getInstance().currentActivity(),null,ResUtils.getString(R.string.zqk_xianyu_appkey),TokenManager.getUseID().toString(),"gaoe",false,DeviceIdUtils.getDeviceId())
            }
            SystemEnum.YXJL2.id ->{
                // YXJL2 reads zqb_xianyu_appkey rather than a key of its own, whereas its Umeng
                // setup uses yxjl2_umeng_appkey.
                JieTuAd(ActivityManager.getInstance().currentActivity(),null,ResUtils.getString(R.string.zqb_xianyu_appkey),TokenManager.getUseID().toString(),"gaoe",false,DeviceIdUtils.getDeviceId())
            }
        }
    }

}
