/*
 * Starts the TooMee SDK with a channel id and a token read from string resources, chosen by the
 * app id held in ConfigManager. initForApp resolves the pair and hands it to init. init passes the
 * pair to TooMeeManager.init along with the current activity, the TokenManager.getUseID() value as
 * a string and a device string. It then clears TooMeeConstans.IS_OPEN_WEBVIEW_ONPAUSE and calls
 * TooMeeManager.start. The activity and the getUseID() value are read at call time, so both must
 * be available whenever init runs.
 */
package com.zaltavia.module_common.sdk

import android.content.Context
import android.widget.ImageView
import com.toomee.mengplus.common.TooMeeConstans
import com.toomee.mengplus.common.widget.TooMeeImageLoader
import com.toomee.mengplus.manager.TooMeeManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.module_common.R
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ResUtils

/**
 * TooMee SDK initializer.
 *
 * Picks the channel id and token of the current app and starts the SDK with them.
 */
object TooMeeInitializer {

    fun initForApp() {
        val appId = ConfigManager.appId
        // The when has no else branch. An app id that matches none of the branches returns without
        // initialising or starting the SDK.
        when (appId) {
            SystemEnum.CAIPU.id -> {
                val channelId = ResUtils.getString(R.string.cp_jxw_channel)
                val key = ResUtils.getString(R.string.cp_jxw_token)
                init(channelId, key)
            }
            SystemEnum.KKZ.id -> {
                val channelId = ResUtils.getString(R.string.kkz_jxw_channel)
                val key = ResUtils.getString(R.string.kkz_jxw_token)
                init(channelId, key)
            }
            SystemEnum.YWZ.id -> {
                val channelId = ResUtils.getString(R.string.ywz_jxw_channel)
                val key = ResUtils.getString(R.string.ywz_jxw_token)
                init(channelId, key)
            }
            SystemEnum.YYQ.id -> {
                val channelId = ResUtils.getString(R.string.yyq_jxw_channel)
                val key = ResUtils.getString(R.string.yyq_jxw_token)
                init(channelId, key)
            }
            SystemEnum.YK.id -> {
                val channelId = ResUtils.getString(R.string.yk_jxw_channel)
                val key = ResUtils.getString(R.string.yk_jxw_token)
                init(channelId, key)
            }
            SystemEnum.YZ.id -> {
                val channelId = ResUtils.getString(R.string.yz_jxw_channel)
                val key = ResUtils.getString(R.string.yz_jxw_token)
                init(channelId, key)
            }
            // Seven app ids share the ZQB channel and token here: ZQB, HBKD2, LSDD, PIA1, LDL,
            // PIA2 and PIA3. YXJL2 further below reads them too, so eight apps in all depend on
            // the zqb strings.
            SystemEnum.ZQB.id, SystemEnum.HBKD2.id,SystemEnum.LSDD.id,SystemEnum.PIA1.id,SystemEnum.LDL.id,SystemEnum.PIA2.id,SystemEnum.PIA3.id -> {
                val channelId = ResUtils.getString(R.string.zqb_jxw_channel)
                val key = ResUtils.getString(R.string.zqb_jxw_token)
                init(channelId, key)
            }
            SystemEnum.XZ.id -> {
                val channelId = ResUtils.getString(R.string.xz_jxw_channel)
                val key = ResUtils.getString(R.string.xz_jxw_token)
                init(channelId, key)
            }
            SystemEnum.TJZ.id -> {
                val channelId = ResUtils.getString(R.string.tjz_jxw_channel)
                val key = ResUtils.getString(R.string.tjz_jxw_token)
                init(channelId, key)
            }
            SystemEnum.ZZB.id -> {
                val channelId = ResUtils.getString(R.string.zzb_jxw_channel)
                val key = ResUtils.getString(R.string.zzb_jxw_token)
                init(channelId, key)
            }
            SystemEnum.YW.id -> {
                val channelId = ResUtils.getString(R.string.yw_jxw_channel)
                val key = ResUtils.getString(R.string.yw_jxw_token)
                init(channelId, key)
            }
            SystemEnum.YXJL.id -> {
                val channelId = ResUtils.getString(R.string.yxjl_jxw_channel)
                val key = ResUtils.getString(R.string.yxjl_jxw_token)
                init(channelId, key)
            }
            SystemEnum.HBKD.id -> {
                val channelId = ResUtils.getString(R.string.hbkd_jxw_channel)
                val key = ResUtils.getString(R.string.hbkd_jxw_token)
                init(channelId, key)
            }
            SystemEnum.ZQK.id -> {
                val channelId = ResUtils.getString(R.string.zqk_jxw_channel)
                val key = ResUtils.getString(R.string.zqk_jxw_token)
                init(channelId, key)
            }            SystemEnum.YXJL2.id -> {

                // YXJL2 is a separate branch but reads the same zqb resources as the grouped
                // branch above. Editing those strings therefore also changes YXJL2.
                val channelId = ResUtils.getString(R.string.zqb_jxw_channel)
                val key = ResUtils.getString(R.string.zqb_jxw_token)
                init(channelId, key)
            }
        }
    }

    /**
     * Each call initialises and starts the SDK anew, and nothing here guards against repeated
     * calls.
     */
    fun init(id: String, token: String) {
        // If currentActivity() gives null, the non-null cast throws, and the SDK is neither
        // initialised nor started.
        val context = ActivityManager.getInstance().currentActivity() as Context
        // The device string uses the same DeviceIdUtils.getDeviceId() value for both keys. For
        // example, an id of abc gives oaid,abc|android_id,abc.
        TooMeeManager.init(
            context,
            id,
            TokenManager.getUseID().toString(),
            token,
            "oaid," + DeviceIdUtils.getDeviceId() + "|android_id," + DeviceIdUtils.getDeviceId(),
            NoOpImageLoader()
        )
        // The flag is set after init and before start, so it is already in place when start runs.
        TooMeeConstans.IS_OPEN_WEBVIEW_ONPAUSE = false
        TooMeeManager.start(context);
    }

    /**
     * Image loader that loads nothing; the SDK only requires an instance.
     */
    private class NoOpImageLoader : TooMeeImageLoader {
        /**
         * Both overloads are empty, so any image the SDK asks this loader for leaves the target
         * ImageView unchanged.
         */
        override fun loadImage(path: String?, imageView: ImageView?) {}
        override fun loadImage(imageDrawable: Int, imageView: ImageView?, errorView: Int) {}
    }
}
