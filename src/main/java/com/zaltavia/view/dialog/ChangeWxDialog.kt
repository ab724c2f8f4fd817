/*
 * Shows a non-cancellable dialog offering two choices and forwards each choice to the listener.
 * The close icon cancels the dialog without any callback. The change option cancels the dialog and
 * then notifies the listener. The login-origin option notifies the listener and leaves the dialog
 * open.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.view.R

object ChangeWxDialog {

    interface ChangeWxDialogListener {
        fun clickLoginOrigin()
        fun clickChangeWx()
    }

    fun show(context: Context, listener:ChangeWxDialogListener) {
        var dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        var view = LayoutInflater.from(context).inflate(R.layout.dialog_change_wx, null)
        with(view){
            val iv_close = view.findViewById<ImageView>(R.id.iv_close)
            val tv_login_origin = view.findViewById<TextView>(R.id.tv_login_origin)
            val tv_change_wx = view.findViewById<TextView>(R.id.tv_change_wx)

            // No listener call here, so closing the dialog this way is not reported.
            iv_close.setOnClickListener {
                dialog.cancel()
            }
            // The dialog stays open after this callback, and this code never closes it.
            tv_login_origin.setOnClickListener {
                listener.clickLoginOrigin()
            }

            tv_change_wx.setOnClickListener {
                // The cancel comes first, so the dialog is already closing when clickChangeWx
                // runs.
                dialog.cancel()
                listener.clickChangeWx()
            }
        }
        // Back presses and outside taps are blocked, so only the icon and the two options respond.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
