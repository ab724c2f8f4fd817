/*
 * Receives a broadcast and, only when its extras hold a non-null "msg" string, writes that string
 * to the error log; otherwise it returns without doing anything.
 */
package com.zaltavia.module_push.huawei

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class HMSReceiver : BroadcastReceiver() {
    override fun onReceive(p0: Context?, intent: Intent) {
        val bundle =
                intent.extras
        if (bundle == null || bundle.getString("msg") == null) {
            return
        }
        Log.e("onReceive---", bundle.getString("msg") + "------")
    }
}
