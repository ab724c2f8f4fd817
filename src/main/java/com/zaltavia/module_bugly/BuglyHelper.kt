package com.zaltavia.module_bugly

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport

/** Starts Bugly's crash reporting with the running app's Bugly app id. */
object BuglyHelper {
    fun initBugly(context: Context, appId: String) {
        CrashReport.initCrashReport(context, appId, false)
    }
}
