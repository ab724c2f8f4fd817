package com.zaltavia.module_common.manager

import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils

/** The app's keys for the YW (Yuwan) task list: its media id and the key its list requests are signed with. */
object YwUtilsManager {
    val appid: String
        get() = ResUtils.getString(R.string.yw_sdk_appid)
    val appKey: String
        get() = ResUtils.getString(R.string.yw_sdk_appkey)
}
