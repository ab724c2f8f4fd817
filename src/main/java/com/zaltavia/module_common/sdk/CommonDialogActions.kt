package com.zaltavia.module_common.sdk

import android.app.AlertDialog
import com.zaltavia.frame.common.activity.ActivityManager2

/**
 * The dialog opened by route 17: init() readies it at start-up, showDialog()/launch() show it on the
 * current activity.
 */
object CommonDialogActions {
    var ready = false
        private set

    fun init() {
        ready = true
    }

    fun showDialog() {
        val activity = ActivityManager2.getInstance().currentActivity() ?: return
        AlertDialog.Builder(activity).setPositiveButton(android.R.string.ok, null).show()
    }

    fun launch() = showDialog()
}
