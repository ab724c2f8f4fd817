/*
 * Shows a full-screen notice in TransDialogStyle that closes itself after four seconds. It has no
 * button and ignores the back key and outside taps, so the timer is its only exit.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import com.zaltavia.view.R

object RestartLoginDialog {

    fun show(context: Context) {
        val dialog = AlertDialog.Builder(
            context, R.style.TransDialogStyle
        ).create()
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_restart_login, null
        )
        // The 4000 ms timer is posted on the inflated root view. It only cancels the dialog and
        // calls nothing back.
        view.postDelayed(object : Runnable {
            override fun run() {
                dialog.cancel()
            }

        }, 4000)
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
