/*
 * Initializes four ad SDKs in one call from an Application: TTAdSdk, GDTADManager, Sigmob's
 * WindAds and ADManager. ttAdManager stays null until init3 runs and then holds what TTAdSdk.init
 * returned.
 */
package com.zaltavia.module_ad.utils

import android.app.Application
import cn.evvitra.ad.core.ADManager
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.qq.e.comm.managers.GDTADManager
import com.sigmob.windad.WindAdOptions
import com.sigmob.windad.WindAds
import com.zaltavia.utils.DeviceIdUtils

object AdLogUtils {

    private val TAG = "AdUtils"
    //获取Tag
    val tag: String
        get() = TAG

    var ttAdManager: TTAdManager? = null


    /**
     * JvmStatic lets Java code call AdLogUtils.init3 without going through INSTANCE.
     */
    @JvmStatic
    fun init3(context: Application,
              csjAppid: String,csjAppname:String,
              gdtAppid:String,
              sigmobAppid: String,sigmobAppkey:String,
              ruishiAppid: String){

        // The builder's settings are passed exactly as written. The returned manager is kept in
        // ttAdManager for later use.
        ttAdManager = TTAdSdk.init(context,
            TTAdConfig.Builder()
                .appId(csjAppid)
                .appName(csjAppname)
                .useTextureView(true)
                //使用TextureView控件播放视频
                .titleBarTheme(0)
                //落地页主题
                .allowShowNotify(true)
                //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true)
                //是否在锁屏场景支持展示广告落地页
                .debug(false)
                //调试模式
                .directDownloadNetworkType(
                    4,
                    5,
                    3
                ) //允许直接下载的网络状态集合
                .supportMultiProcess(true)//是否支持多进程，true支持
                .asyncInit(true)//异步调用init方法，不阻塞主线程
                .build())

        //sdk参数配置
        GDTADManager.getInstance().initWith(context, gdtAppid)


        //sdk参数配置
        val options = WindAdOptions(sigmobAppid, sigmobAppkey, false)
        // The Sigmob id and key pair given to init3 goes in here. The third WindAdOptions argument
        // is a fixed false.
        WindAds.sharedAds().startWithOptions(context, options)
        //sdk参数配置
        ADManager.getInstance()
            .init(context, ruishiAppid)
            .setException(true) //开启异常捕获
            .setOaid(DeviceIdUtils.getOaid()) //设置OAID
            .setTcAppId(ruishiAppid)
    }

}
