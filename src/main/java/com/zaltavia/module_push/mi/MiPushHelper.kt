/*
 * Forwards Xiaomi push calls to MiPushClient without keeping any state. registerPush reads the app
 * id and key from string resources on each call. Every other method passes its arguments through
 * unchanged, with null as the final argument. registerPush is the only method whose Context
 * parameter is non-nullable.
 */
package com.zaltavia.module_push.mi

import android.content.Context
import com.xiaomi.mipush.sdk.MiPushClient
import com.zaltavia.module_push.R

/**
 * 小米 Push
 */
object MiPushHelper {

    /**
     * 注册推送
     */
    fun registerPush(context: Context) {
        // Both values are looked up from the module's string resources each time, so changing them
        // needs no code change here.
        MiPushClient.registerPush(
            context, context.getString(R.string.mi_app_id),
            context.getString(R.string.mi_app_key)
        )
    }

    /**
     * 暂停推送
     */
    fun pausePush(context: Context?) {
        MiPushClient.pausePush(context, null)
    }

    /**
     * 恢复推送
     */
    fun resumePush(context: Context?) {
        MiPushClient.resumePush(context, null)
    }

    /**
     * 设置接收消息时间
     */
    fun setAcceptTime(
        context: Context?,
        startHour: Int,
        startMin: Int,
        endHour: Int,
        endMin: Int
    ) {
        // The hours and minutes go to the SDK as given; this method does no range checking or
        // ordering of start and end.
        MiPushClient.setAcceptTime(
            context, startHour, startMin, endHour, endMin,
            null
        )
    }

    /**
     * 设置别名
     */
    fun setAlias(context: Context?, alias: String?) {
        MiPushClient.setAlias(context, alias, null)
    }

    /**
     * 取消设置别名
     */
    fun unsetAlias(context: Context?, alias: String?) {
        MiPushClient.unsetAlias(context, alias, null)
    }

    /**
     * 设置UserAccount
     */
    fun setUserAccount(context: Context?, userAccount: String?) {
        MiPushClient.setUserAccount(context, userAccount, null)
    }

    /**
     * 取消设置UserAccount
     */
    fun unsetUserAccount(context: Context?, accountId: String?) {
        MiPushClient.unsetUserAccount(context, accountId, null)
    }

    /**
     * 设置标签
     *
     * @param topic       订阅的主题
     */
    fun subscribe(context: Context?, topic: String?) {
        MiPushClient.subscribe(context, topic, null)
    }

    /**
     * 取消设置标签
     *
     * @param topic       取消订阅的主题
     */
    fun unsubscribe(context: Context?, topic: String?) {
        MiPushClient.unsubscribe(context, topic, null)
    }
}
