/*
 * Maps a SystemEnum to its name, and when its packgName equals the running app's package, also
 * stores its id in ConfigManager.appId.
 */
package com.zaltavia.frame.api.config

import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.Utils

internal object ConfigInitNameFunction : (SystemEnum) -> String {
    override fun invoke(it: SystemEnum): String {
        if (AppInfoUtils.getPackageName(Utils.getAppContext()) == it.packgName) {
            ConfigManager.appId = it.id
        }
        return it.name
    }

}
