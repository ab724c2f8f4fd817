/*
 * Wraps the vivo PushClient and VUpsManager. init keeps the given context in the public context
 * field, initializes the client and switches push on. Every later method reads that field, so init
 * must run first or they hand a null context to the SDK. Each SDK action gets its own stateless
 * listener that logs success when the state code is 0 and logs the code otherwise. registerToken
 * only logs the token it receives. logTopics and logAlias just read the client's current state and
 * log it.
 */
package com.zaltavia.module_push.vivo

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient
import com.vivo.push.ups.TokenResult
import com.vivo.push.ups.UPSRegisterCallback
import com.vivo.push.ups.VUpsManager

/**
 * VIVO Push
 */
object VivoPushHelper {

    private val TAG = "VivoPushHelper"

    /**
     * This is the single context used by every method below. It is set by init, though, being a
     * public var, it can also be reassigned from outside.
     */
    var context: Context? = null

    /**
     * 初始化并开启推送
     */
    fun init(ctx: Context) {
        // The context is stored before turnOnPush, because that method reads this field rather
        // than ctx.
        context = ctx
        PushClient.getInstance(ctx).initialize()
        turnOnPush()
    }

    /**
     * 注册VIVO推送服务
     */
    @Suppress("DEPRECATION")
    fun registerToken() {
        // This uses the context field set by init, and the fixed string arguments are sent as they
        // stand.
        VUpsManager.getInstance().registerToken(
            context,
            "XXX",  //注册id
            "XXX",  //应用包名
            "XXX",  //appkey
            RegisterTokenCallback
        )
    }

    private object RegisterTokenCallback : UPSRegisterCallback {
        override fun onResult(o: Any) {
            // The result is cast to TokenResult; an object of any other type would throw
            // ClassCastException here.
            handleTokenResult(o as TokenResult)
        }

        private fun handleTokenResult(o: TokenResult) {
            // returnCode 0 means success. Unlike the HMS and OPPO helpers, the token is only
            // logged here, not stored or uploaded.
            if (o.returnCode == 0) {
                Log.d(
                    TAG, "注册成功 regID = " + o.token
                )
            } else {
                Log.d(TAG, "注册失败")
            }
        }
    }

    /**
     * 开启VIVO推送
     */
    fun turnOnPush() {
        PushClient.getInstance(context).turnOnPush(TurnOnPushListener)
    }

    private object TurnOnPushListener : IPushActionListener {
        override fun onStateChanged(i: Int) {
            // A non-zero state is logged with its code in brackets, for example "[101]". Both
            // branches log at error level.
            if (i != 0) {
                Log.e(TAG, "打开push异常[$i]")
            } else {
                Log.e(TAG, "打开push成功")
            }
        }
    }

    /**
     * 关闭VIVO推送
     */
    fun turnOffPush() {
        PushClient.getInstance(context).turnOffPush(TurnOffPushListener)
    }

    private object TurnOffPushListener : IPushActionListener {
        override fun onStateChanged(i: Int) {
            if (i != 0) {
                Log.e(TAG, "关闭push异常[$i]")
            } else {
                Log.e(TAG, "关闭push成功")
            }
        }
    }


    /**
     * 绑定别名
     * @param alias 别名
     */
    fun bindAlias(alias: String) {
        PushClient.getInstance(context).bindAlias(alias, BindAliasListener)
    }

    private object BindAliasListener : IPushActionListener {
        override fun onStateChanged(i: Int) {
            if (i != 0) {
                Log.e(TAG, "设置别名异常[$i]")
            } else {
                Log.e(TAG, "设置别名成功")
            }
        }
    }

    /**
     * 取消绑定别名
     */
    fun unbindAlias(alias: String) {
        PushClient.getInstance(context).unBindAlias(alias, UnbindAliasListener)
    }

    private object UnbindAliasListener : IPushActionListener {
        override fun onStateChanged(i: Int) {
            if (i != 0) {
                Log.e(TAG, "取消别名异常[$i]")
            } else {
                Log.e(TAG, "取消别名成功")
            }
        }
    }

    /**
     * 设置标签
     * @param topic 标签
     */
    fun setTopic(topic: String) {
        PushClient.getInstance(context).setTopic(topic, SetTopicListener)
    }

    private object SetTopicListener : IPushActionListener {
        override fun onStateChanged(i: Int) {
            if (i != 0) {
                Log.e(TAG, "设置标签异常[$i]")
            } else {
                Log.e(TAG, "设置标签成功")
            }
        }
    }

    /**
     * 删除标签
     * @param topic 标签
     */
    fun delTopic(topic: String) {
        PushClient.getInstance(context).delTopic(topic, DelTopicListener)
    }

    private object DelTopicListener : IPushActionListener {
        override fun onStateChanged(i: Int) {
            if (i != 0) {
                Log.e(TAG, "删除标签异常[$i]")
            } else {
                Log.e(TAG, "删除标签成功")
            }
        }
    }

    /**
     * 打印当前已绑定的标签
     */
    fun logTopics() {
        val pushClient = PushClient.getInstance(context)
        val topics = pushClient.topics
        // A null or empty topic list falls through to the "no tags set" message.
        if(topics != null && topics.size > 0) {
            val sb = StringBuffer()
            for (topic in topics){
                sb.append(topic).append(",")
            }
            // This drops the trailing comma; the list has at least one item here, so the buffer is
            // never empty. For example, topics [a, b] build "a,b," and end as "a,b".
            sb.setLength(sb.length -1)
            Log.e("VivoPushHelper", "已设置的标签为：$sb")
        }else{
            Log.e("VivoPushHelper", "当前未设置标签")
        }

    }

    /**
     * 打印当前已绑定的别名
     */
    fun logAlias() {
        val pushClient = PushClient.getInstance(context)
        val alias = pushClient.alias
        // TextUtils.isEmpty treats both a null and an empty alias as unset.
        if (TextUtils.isEmpty(alias)){
            Log.e("VivoPushHelper", "当前未设置别名")
        }else{
            Log.e("VivoPushHelper", "已设置的别名为：$alias")
        }
    }
}
