/*
 * Sets up manufacturer-specific push on the device and keeps the server informed of the device's
 * push identity. init must run first: it stores the context later passed to the Xiaomi alias
 * calls, creates the notification channel on Android O and later, and registers with the helper
 * for the lower-cased Build.MANUFACTURER. uploadPushToken and unbindPushToken use the same
 * manufacturer switch. They send the current token or alias through postPushToken, or send an
 * empty token to clear it. Devices from any other manufacturer get no registration, upload or
 * unbind.
 */
package com.zaltavia.module_push

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.Log
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.UpdatePushTokenReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_push.huawei.HuaweiPushHelper
import com.zaltavia.module_push.mi.MiPushHelper
import com.zaltavia.module_push.oppo.OppoPushHelper
import com.zaltavia.module_push.vivo.VivoPushHelper
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.Locale

object PushManager {
    /**
     * Stays null until init runs, and the Xiaomi alias calls receive it unchanged.
     */
    var appContext: Context? = null

    /**
     * createChannel looks up this id, so changing it creates a second channel instead of reusing
     * the existing one.
     */
    const val CHANNEL_ID = "channel_1" //channel的ID

    const val CHANNEL_NAME = "常规推送" //channel的名字
    const val CHANNEL_DESCRIPTION = "app默认推送" //channel的描述

    fun init(ctx: Context) {
        appContext = ctx
        createNotificationChannel(ctx)
        val manufacturer = Build.MANUFACTURER
        if (manufacturer.isNotEmpty()) {
            // Locale.ROOT keeps the lowercasing independent of the device language, so "HUAWEI"
            // always becomes "huawei".
            val manu = manufacturer.toLowerCase(Locale.ROOT)
            Log.i("manufacturer", "initView: $manu")
            when (manu) {
                "huawei" -> HuaweiPushHelper.register(ctx)
                "oppo" -> OppoPushHelper.register(ctx)
                "xiaomi" -> MiPushHelper.registerPush(ctx)
                "vivo" -> VivoPushHelper.init(ctx)
                else -> {
                }
            }
        }
    }

    fun uploadPushToken() {
        val manufacturer = Build.MANUFACTURER
        if (manufacturer.isNotEmpty()) {
            val manu = manufacturer.toLowerCase(Locale.ROOT)
            Log.i("manufacturer", "initView: $manu")
            // Huawei and OPPO upload their stored token, which is an empty string if none was
            // saved, while Xiaomi and vivo upload the TokenManager alias. The request carries
            // Build.MANUFACTURER in its original case, whereas unbindPushToken sends lowercase
            // literals.
            when (manu) {
                "huawei" -> postPushToken(
                    UpdatePushTokenReq(
                        manufacturer,
                        PushTokenStore.getHmsToken()
                    )
                )
                "oppo" -> postPushToken(
                    UpdatePushTokenReq(
                        manufacturer,
                        PushTokenStore.getOppoRegId()
                    )
                )
                "xiaomi" -> {
                    MiPushHelper.setAlias(appContext, TokenManager.getAlias())
                    postPushToken(UpdatePushTokenReq(manufacturer, TokenManager.getAlias()))
                }
                "vivo" -> {
                    // On vivo below API 23 nothing is uploaded or bound.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        postPushToken(UpdatePushTokenReq(manufacturer, TokenManager.getAlias()))
                        VivoPushHelper.bindAlias(TokenManager.getAlias())
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Clears the server's record by posting an empty token. For Xiaomi and vivo it also removes
     * the alias on the vendor side, and this has no API-level check for vivo.
     */
    fun unbindPushToken() {
        val manufacturer = Build.MANUFACTURER
        if (manufacturer.isNotEmpty()) {
            val manu = manufacturer.toLowerCase(Locale.ROOT)
            Log.i("manufacturer", "initView: $manu")
            when (manu) {
                "huawei" -> postPushToken(UpdatePushTokenReq("huawei", ""))
                "oppo" -> postPushToken(UpdatePushTokenReq("oppo", ""))
                "xiaomi" -> {
                    MiPushHelper.unsetAlias(appContext, TokenManager.getAlias())
                    postPushToken(UpdatePushTokenReq("xiaomi", ""))
                }
                "vivo" -> {
                    VivoPushHelper.unbindAlias(TokenManager.getAlias())
                    postPushToken(UpdatePushTokenReq("vivo", ""))
                }
                else -> {
                }
            }
        }
    }

    //在创建之前，需要先检查此channelId的channel是否被创建过。
    private fun createNotificationChannel(context: Context) {
        // Notification channels exist only from Android O, so earlier versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context, CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
        }
    }

    //创建通知channel
    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(context: Context, id: String, name: String, importance: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The lookup uses CHANNEL_ID, which is also the id passed by the only caller, so an
        // existing channel is found and left unchanged.
        val channel = notificationManager.getNotificationChannel(CHANNEL_ID)
        if (null == channel) {
            val noti = NotificationChannel(id, name, importance)
            noti.setShowBadge(true)
            noti.description = CHANNEL_DESCRIPTION
            noti.enableLights(true)
            noti.enableVibration(true)
            noti.setShowBadge(true)

            noti.lightColor = Color.GREEN
            notificationManager.createNotificationChannel(noti)
        }
    }

    //推送Token上传
    fun postPushToken(tokenReq: UpdatePushTokenReq) {
        // A new service proxy is created on each call.
        val service: CommonService = RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        )
        val toJson = RetrofitManager.getInstance().getParams(tokenReq)
        val json_Array = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), toJson)
        // The signature is MD5Coder.encode of the JSON text with its character count appended. For
        // example, a body of {"a":1} is signed as {"a":1}7.
        val sign = MD5Coder.encode(toJson + toJson.length)
        // Fire-and-forget: the response and any error are not read by this code.
        service.updatePushToken(sign, json_Array).compose(RxAdapter.schedulersTransformer()).subscribe()
    }
}
