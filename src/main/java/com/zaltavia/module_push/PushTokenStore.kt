/*
 * Persists the OPPO register ID and HMS token under fixed SPUtils keys. The getters read storage
 * on every call and return an empty string when nothing is stored, which PushManager then uploads
 * as is.
 */
package com.zaltavia.module_push

import com.zaltavia.utils.sp.SPUtils

object PushTokenStore {
    private var cachedOppoRegId = ""
    private var cachedHmsToken = ""

    fun getOppoRegId(): String {
        return SPUtils.getInstance().get("key_oppo_registerid", "") as String
    }

    fun setOppoRegId(token: String) {
        SPUtils.getInstance().put("key_oppo_registerid", token)
        cachedOppoRegId = token
    }

    fun getHmsToken(): String {
        return SPUtils.getInstance().get("key_hms_token", "") as String
    }

    fun setHmsToken(token: String) {
        SPUtils.getInstance().put("key_hms_token", token)
        cachedHmsToken = token
    }
}
