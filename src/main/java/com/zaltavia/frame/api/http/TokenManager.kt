/*
 * Stores login session values (token, user id, app id, push alias, nickname and head image URL)
 * through SPUtils, with one getter and one saver for each. Every getter reads the store on each
 * call and never uses the private fields. Token, alias, nickname and head image use the
 * "login_data_file" store, while user id and app id use the default SPUtils instance.
 */
package com.zaltavia.frame.api.http

import com.zaltavia.utils.sp.SPUtils

object TokenManager {
    private var tokenX : String = ""
    private var userID : Int = 0
    private var appIdX : String = ""

    fun getToken() : String {
        return SPUtils.getInstance("login_data_file").get("key_token", "") as String
    }

    fun saveToken(str: String?) {
        // A null token is saved as an empty string, which is also the default that getToken
        // passes.
        tokenX = str ?: ""
        SPUtils.getInstance("login_data_file").put("key_token", tokenX)
    }

    fun getUseID() : Int {
        // This reads the default store rather than "login_data_file", so it must match saveUserID.
        return SPUtils.getInstance().get("key_userID", 0) as Int
    }

    fun saveUserID(str: Int?) {
        // A null id is saved as 0, the same default that getUseID passes.
        userID = str ?: 0
        SPUtils.getInstance().put("key_userID", userID)
    }

    fun getAppId() : String {
        return SPUtils.getInstance().get("key_appId", "") as String
    }

    fun saveAppId(str: String?) {
        appIdX = str ?: ""
        SPUtils.getInstance().put("key_appId", appIdX)
    }

    private var alias: String = ""
    fun getAlias(): String =
            SPUtils.getInstance("login_data_file").get("key_push_alias", "") as String
    fun setAlias(value: String) {
        SPUtils.getInstance("login_data_file").put("key_push_alias", value)
        alias = value
    }

    private var nickname: String = ""
    fun getNickname(): String =
            SPUtils.getInstance("login_data_file").get("key_nickname", "") as String
    fun setNickname(value: String) {
        SPUtils.getInstance("login_data_file").put("key_nickname", value)
        nickname = value
    }

    private var headimgurl: String = ""
    fun getHeadimgurl(): String =
            SPUtils.getInstance("login_data_file").get("key_headimgurl", "") as String
    fun setHeadimgurl(value: String) {
        SPUtils.getInstance("login_data_file").put("key_headimgurl", value)
        headimgurl = value
    }
}
