/*
 * Builds and shows a reward dialog with an amount and a unit label. During setup it hands two
 * FrameLayouts to the listener through showNativeExpress, before the dialog is displayed. The
 * close icon is made visible three seconds after show runs. Both the close and acquire buttons
 * call complete() before closing the dialog, so the listener hears about either exit.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.view.R

object AccountDialog {

    /**
     * complete() runs on both exit buttons. showNativeExpress() runs once per show call, while the
     * view is still being set up.
     */
    interface AccountDialogListener{
        fun complete()

        fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout)
    }

    fun show(context: Context,unit:Int,coins:String="0", listener: AccountDialogListener) {
        var dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        var view = LayoutInflater.from(context).inflate(R.layout.dialog_account, null)
        with(view){
            val tv_coins = view.findViewById<TextView>(R.id.tv_coins)
            val tv_unit = view.findViewById<TextView>(R.id.tv_unit)
            val iv_close = view.findViewById<ImageView>(R.id.iv_close)
            val iv_acquire = view.findViewById<ImageView>(R.id.iv_acquire)
            val fl_layout = view.findViewById<FrameLayout>(R.id.fl_layout)
            val fl_container = view.findViewById<FrameLayout>(R.id.fl_container)
            tv_coins.text = coins
            // A unit of 1 shows the coin label, and any other value shows the yuan label. The
            // coins string is displayed exactly as passed.
            if (unit == 1) {
                tv_unit.text = "金币"
            } else {
                tv_unit.text = "元"
            }
            // Runs 3000 ms after show, whether or not the dialog is still open.
            iv_close.postDelayed({
                iv_close.visibility = View.VISIBLE
            }, 3000)
            listener.showNativeExpress(fl_layout, fl_container )

            iv_close.setOnClickListener {
                listener.complete()
                dialog.dismiss()
            }

            iv_acquire.setOnClickListener {
                listener.complete()
                dialog.cancel()
            }
        }
        // Back presses and outside taps are blocked, so the two buttons are the only way out, and
        // each one notifies the listener.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        // The dialog spans the full width, and its height follows the content.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()

    }
}
