/*
 * Configures the UserSession singleton with a sale id, key and user id chosen by the app's
 * configured id. initSdk matches ConfigManager.appId against SystemEnum ids, reads that app's
 * saleId and key string resources and adds the TokenManager user id as text. initDefaultSdk runs
 * initSdk and only then calls init, so the session already holds these values when it is bound to
 * an activity.
 */
package com.zaltavia.module_common.sdk

import com.sdk.qrwebview.UserSession
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils

/**
 * Keeps no state of its own; every value it sets lives in the UserSession singleton.
 */
object ZqlSdkInitializer {
    /**
     * The user id is read on every call, so running this again after the signed-in user changes
     * writes the new id into the session.
     */
    fun initSdk() {
        val appId = ConfigManager.appId
        // Conditions are checked top to bottom and only the first true branch runs; an appId
        // matching no listed id falls through with no else branch, leaving the session's earlier
        // values unchanged.
        when {
            appId == SystemEnum.CAIPU.id -> {
                // Every branch uses the same chain, saleId then key then user id, differing only
                // in the resource names; for example, an appId equal to SystemEnum.CAIPU.id uses
                // cp_zql_saleId and cp_zql_key.
                UserSession.getInstance().setSaleId(ResUtils.getString(R.string.cp_zql_saleId)).setKey(ResUtils.getString(R.string.cp_zql_key))
                    .setUserId(TokenManager.getUseID().toString())

            }
            appId == SystemEnum.KKZ.id -> {
                UserSession.getInstance().setSaleId(ResUtils.getString(R.string.kkz_zql_saleId)).setKey(ResUtils.getString(R.string.kkz_zql_key))
                    .setUserId(TokenManager.getUseID().toString())
            }
            appId == SystemEnum.YWZ.id -> {
                UserSession.getInstance().setSaleId(ResUtils.getString(R.string.ywz_zql_saleId)).setKey(ResUtils.getString(R.string.ywz_zql_key))
                    .setUserId(TokenManager.getUseID().toString())

            }
            appId == SystemEnum.YYQ.id -> {
                UserSession.getInstance().setSaleId(ResUtils.getString(R.string.yyq_zql_saleId)).setKey(ResUtils.getString(R.string.yyq_zql_key))
                    .setUserId(TokenManager.getUseID().toString())

            }
            appId == SystemEnum.YK.id -> {
                UserSession.getInstance().setSaleId(ResUtils.getString(R.string.yk_zql_saleId)).setKey(ResUtils.getString(R.string.yk_zql_key))
                    .setUserId(TokenManager.getUseID().toString())

            }
            appId == SystemEnum.YZ.id -> {
                UserSession.getInstance().setSaleId(ResUtils.getString(R.string.yz_zql_saleId)).setKey(ResUtils.getString(R.string.yz_zql_key))
                    .setUserId(TokenManager.getUseID().toString())

            }
            // These seven ids share the zqb saleId and key resources, so editing those two strings
            // changes the credentials of all seven apps at once.
            appId == SystemEnum.ZQB.id ||
                    appId == SystemEnum.HBKD2.id||
                    appId == SystemEnum.LSDD.id||
                    appId == SystemEnum.PIA1.id||
                    appId == SystemEnum.LDL.id||
                    appId == SystemEnum.PIA2.id||
                    appId == SystemEnum.PIA3.id -> {
                UserSession.getInstance().setSaleId(ResUtils.getString(R.string.zqb_zql_saleId)).setKey(ResUtils.getString(R.string.zqb_zql_key))
                    .setUserId(TokenManager.getUseID().toString())
            }
            appId == SystemEnum.XZ.id -> {
                UserSession.getInstance().setSaleId(ResUtils.getString(R.string.xz_zql_saleId)).setKey(ResUtils.getString(R.string.xz_zql_key))
                    .setUserId(TokenManager.getUseID().toString())
            }
            appId == SystemEnum.TJZ.id -> {
                UserSession.getInstance().setSaleId(ResUtils.getString(R.string.tjz_zql_saleId)).setKey(ResUtils.getString(R.string.tjz_zql_key))
                    .setUserId(TokenManager.getUseID().toString())

            }
            appId == SystemEnum.ZZB.id -> {
                UserSession.getInstance().setSaleId(ResUtils.getString(R.string.zzb_zql_saleId)).setKey(ResUtils.getString(R.string.zzb_zql_key))
                    .setUserId(TokenManager.getUseID().toString())

            }
            appId == SystemEnum.YW.id -> {
                UserSession.getInstance().setSaleId(ResUtils.getString(R.string.yw_zql_saleId)).setKey(ResUtils.getString(R.string.yw_zql_key))
                    .setUserId(TokenManager.getUseID().toString())

            }
            appId == SystemEnum.YXJL.id -> {
                UserSession.getInstance().setSaleId(ResUtils.getString(R.string.yxjl_zql_saleId)).setKey(ResUtils.getString(R.string.yxjl_zql_key))
                    .setUserId(TokenManager.getUseID().toString())
            }
            appId == SystemEnum.HBKD.id -> {
                UserSession.getInstance().setSaleId(ResUtils.getString(R.string.hbkd_zql_saleId)).setKey(ResUtils.getString(R.string.hbkd_zql_key))
                    .setUserId(TokenManager.getUseID().toString())
            }
            appId == SystemEnum.ZQK.id -> {
                UserSession.getInstance().setSaleId(ResUtils.getString(R.string.zqk_zql_saleId)).setKey(ResUtils.getString(R.string.zqk_zql_key))
                    .setUserId(TokenManager.getUseID().toString())
            }
            // YXJL2 also reads the zqb resources rather than the yxjl ones used above, so it
            // shares credentials with the grouped branch, not with YXJL.
            appId == SystemEnum.YXJL2.id -> {
                UserSession.getInstance().setSaleId(ResUtils.getString(R.string.zqb_zql_saleId)).setKey(ResUtils.getString(R.string.zqb_zql_key))
                    .setUserId(TokenManager.getUseID().toString())
            }
        }
    }

    /**
     * Sets the session for the signed-in user (initSdk), then binds it to whichever activity
     * ActivityManager reports as current at call time.
     */
    fun initDefaultSdk() {
        initSdk()
        UserSession.getInstance().init(ActivityManager.getInstance().currentActivity())
    }
}
