package com.zaltavia.module_share.utils

import android.content.Context
import com.zaltavia.frame.api.bean.DeviceIdDada
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.GsonUtil

/** The phone's ids as the JSON of DeviceIdDada {utdid, android_id, oaid}. */
object DeviceInfoHelper {

    @JvmStatic
    fun getDeviceIdJson(context: Context?): String {
        val androidId = DeviceIdUtils.getDeviceId()
        return GsonUtil.GsonString(DeviceIdDada(androidId, androidId, DeviceIdUtils.getOaid()))
    }
}
