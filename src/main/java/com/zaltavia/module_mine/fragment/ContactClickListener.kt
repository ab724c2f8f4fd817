/*
 * Click handler that opens a chat with the contact number from ConfigManager, started from the
 * activity that ActivityManager reports as current.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.utils.AppOpenUtils

internal object ContactClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AppOpenUtils.openQQChat(ActivityManager.getInstance().currentActivity(), ConfigManager.qq_number)
    }
}
