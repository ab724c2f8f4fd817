/*
 * Shows a full-screen reward screen that closes itself after two seconds and then calls the
 * listener's clickDouble. The back key and outside taps cannot close it, so the timer is the only
 * exit.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.view.R

object HideRewardDialog {

    fun show(context: Context, listener: DoubleAccountNewDialog.DoubleAccountNewDialogListener) {
        val dialog = AlertDialog.Builder(
            context, R.style.AccountDialogStyle
        ).create()
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_hide_reward, null
        )
        // The 2000 ms delay is posted on the background image view. When it fires, the dialog is
        // cancelled before the listener callback runs.
        view.findViewById<ImageView>(R.id.iv_bg).postDelayed(object :Runnable{
            override fun run() {
                dialog.cancel()
                listener.clickDouble()
            }

        },2000)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        val w = dialog.window
        if (null != w) {
            val lp = w.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            w.attributes = lp
        }
        dialog.show()
    }
}
