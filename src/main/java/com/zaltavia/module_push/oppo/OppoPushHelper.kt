/*
 * Wraps HeytapPushManager for OPPO push. register initializes the SDK and, only on devices that
 * report push support, registers with the app key and secret from string resources and then asks
 * for notification permission. Any exception during this is printed and logged, then swallowed.
 * Registration results come back through the shared callback object. It stores a changed,
 * non-empty register id in PushTokenStore and uploads it through PushManager when TokenManager
 * holds a non-empty login token; its other methods only log. The remaining functions forward
 * directly to the SDK.
 */
package com.zaltavia.module_push.oppo

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.zaltavia.frame.api.dto.UpdatePushTokenReq
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_push.PushManager
import com.zaltavia.module_push.PushTokenStore
import com.zaltavia.module_push.R

/**
 * OPPO Push
 */
object OppoPushHelper {

    /**
     * The same instance is handed to every register call, so all registration results go through
     * this object.
     */
    private val callback: ICallBackResultService = object : ICallBackResultService {
        //注册结果回调：含注册结果码（code）、registerID(token)信息
        override fun onRegister(code: Int, result: String) {
            // Only code 0 counts as success; for any other code, result is logged as the message.
            if (code == 0) {
                Log.i("注册成功", "registerId:$result")
                if (!TextUtils.isEmpty(result)) {
                    if (PushTokenStore.getOppoRegId() != result) {
                        // The id is stored before the login check. Without a login token it is
                        // kept but not uploaded, and a later identical id is then skipped and not
                        // re-sent from here.
                        PushTokenStore.setOppoRegId(result)
                        if (TokenManager.getToken().isNotEmpty()) {
                            PushManager.postPushToken(UpdatePushTokenReq("oppo", result))
                        }
                    }
                }
            } else {
                Log.i("注册失败", "code=$code,msg=$result")
            }
        }

        //注销结果回调：含注销结果码（code）
        override fun onUnRegister(code: Int) {
            if (code == 0) {
                Log.i("注销成功", "code=$code")
            } else {
                Log.i("注销失败", "code=$code")
            }
        }

        //查询push状态结果回调：含push状态码（code）push状态（status）
        override fun onGetPushStatus(code: Int, status: Int) {
            // Both code and status must be 0 to be logged as normal; any other pair is logged as
            // an error.
            if (code == 0 && status == 0) {
                Log.i("Push状态正常", "code=$code,status=$status")
            } else {
                Log.i("Push状态错误", "code=$code,status=$status")
            }
        }

        //查询通知栏状态回调：含通知栏状态码（code）通知栏状态（status）
        override fun onGetNotificationStatus(code: Int, status: Int) {
            if (code == 0 && status == 0) {
                Log.i("通知状态正常", "code=$code,status=$status")
            } else {
                Log.i("通知状态错误", "code=$code,status=$status")
            }
        }

        //设置push时间结果回调：含错误码（code）当前设置的push时间
        override fun onSetPushTime(code: Int, result: String) {
            Log.i("SetPushTime", "code=$code,result:$result")
        }
    }

    /**
     * 注册推送，支持OPPO推送时注册并申请通知权限
     */
    @Suppress("DEPRECATION")
    fun register(context: Context) {
        try {
            Log.e("初始化注册", "调用register接口")
            HeytapPushManager.init(context, true)
            // On devices without support, nothing is registered, no permission is requested and
            // nothing further is logged.
            if (HeytapPushManager.isSupportPush()) {
                HeytapPushManager.register(
                    context, context.getString(R.string.oppo_app_key),
                    context.getString(R.string.oppo_appsecret), callback
                )
                HeytapPushManager.requestNotificationPermission()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("error", e.localizedMessage ?: e.toString())
        }
    }

    /**
     * 获取通知栏状态
     */
    fun getNotificationStatus() {
        HeytapPushManager.getNotificationStatus()
    }

    /**
     * 打开app通知栏设置
     */
    fun openNotificationSettings() {
        HeytapPushManager.openNotificationSettings()
    }

    /**
     * 暂停推送
     */
    fun pausePush() {
        HeytapPushManager.pausePush()
    }

    /**
     * 恢复推送
     */
    fun resumePush() {
        HeytapPushManager.resumePush()
    }

    /**
     * 设置接收推送时间
     *
     * @param startHour   开始时间
     * @param startMinute 开始时间
     * @param endHour     结束时间
     * @param endMinute   结束时间
     */
    fun setPushTime(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int) {
        // The loop yields [1, 2, 3, 4, 5, 6, 7], selecting every day, so the same time window
        // applies to the whole week.
        val listWeekDays: MutableList<Int> = ArrayList()
        //周一到周日默认全选
        for (i in 1..7) {
            listWeekDays.add(i)
        }
        // Hours and minutes are passed through unchecked.
        HeytapPushManager.setPushTime(listWeekDays, startHour, startMinute, endHour, endMinute)
    }
}
