/*
 * Starts HMS push through three independent steps that register runs without waiting on each
 * other: an asynchronous AAID lookup whose result is only logged, a background thread that fetches
 * the push token, and a request to switch push on. The token thread compares the fetched token
 * with the one kept in PushTokenStore. Only a non-empty, changed token is stored, and it is
 * uploaded through PushManager only when TokenManager holds a non-empty login token. The callbacks
 * are stateless singletons that log outcomes, and their results may arrive in any order.
 */
package com.zaltavia.module_push.huawei

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hmf.tasks.Task
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.aaid.entity.AAIDResult
import com.huawei.hms.common.ApiException
import com.huawei.hms.push.HmsMessaging
import com.zaltavia.frame.api.dto.UpdatePushTokenReq
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_push.PushManager
import com.zaltavia.module_push.PushTokenStore

object HuaweiPushHelper {

    val TAG = "PushHelper"

    fun register(context: Context) {
        fetchAaidAndEnablePush(context)
    }

    @Suppress("DEPRECATION")
    private fun fetchAaidAndEnablePush(context: Context) {
        //异步获取应用的AAID
        val instance = HmsInstanceId.getInstance(context)
        instance.aaid.addOnSuccessListener(AaidSuccessCallback)
            .addOnFailureListener(AaidFailureCallback)

        //开启线程获取push token
        fetchToken(context)

        //打开push开关
        val hmsMessaging: HmsMessaging = HmsMessaging.getInstance(context)
        hmsMessaging.turnOnPush().addOnCompleteListener(TurnOnPushCallback)
    }

    //在子线程中同步获取push token
    private fun fetchToken(context: Context) {
        Log.i(TAG, "getToken:begin")
        // getToken is a blocking call, so it runs on this new thread rather than the caller's.
        val thread = TokenFetchThread(context)
        thread.start()
    }

    private object AaidSuccessCallback :
        OnSuccessListener<AAIDResult> {
        override fun onSuccess(aaidResult: AAIDResult?) {
            val id =
                aaidResult!!.id
            Log.i(TAG, "getAAID success:$id")
        }
    }

    private object AaidFailureCallback :
        OnFailureListener {
        override fun onFailure(e: Exception?) {
            Log.e(TAG, "getAAID failed:$e")
        }
    }

    private object TurnOnPushCallback :
        OnCompleteListener<Void?> {
        override fun onComplete(task: Task<Void?>) {
            if (task.isSuccessful) {
                Log.i(TAG, "turnOnPush Complete")
            } else {
                Log.e(TAG, "turnOnPush failed: ret=" + task.exception.message)
            }
        }
    }

    /**
     * Runs the token fetch once per start. It holds the context it was built with, assigned in the
     * init block.
     */
    class TokenFetchThread(context: Context?) : Thread() {
        private val context: Context?

        override fun run() {
            try {
                //读取应用配置中的 client/app_id
                val appId =
                    com.huawei.agconnect.config.AGConnectServicesConfig.fromContext(context).getString("client/app_id")
                val token =
                    HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                Log.i(TAG, "get token:$token")
                if (!TextUtils.isEmpty(token)) {
                    // A token equal to the stored one is skipped, so repeated registrations do not
                    // resend it.
                    if (PushTokenStore.getHmsToken() != token) {
                        Log.i(TAG, "sending token to server. token:$token")
                        // The token is stored before the login check. Without a login token it is
                        // therefore saved but not uploaded, and a later run sees it as unchanged
                        // and does not upload it from here.
                        PushTokenStore.setHmsToken(token)
                        if (TokenManager.getToken().isNotEmpty()) {
                            PushManager.postPushToken(UpdatePushTokenReq("huawei", token))
                        }
                    }
                }
                Log.i(TAG, "get token:$token")
            } catch (e: ApiException) {
                Log.i(TAG, "get token failed, $e")
            }
        }

        init {
            this.context = context
        }
    }

}
