/*
 * Shows a reward dialog like the plain account dialog, but with the multiplier frame hidden and a
 * 4-second countdown in front of the close icon. One CustomeTimer is kept in the singleton: each
 * show cancels any running timer and starts a fresh one bound to the new views. The acquire button
 * cancels and clears the timer before notifying the listener. The close button only notifies the
 * listener and dismisses, because by then the timer has already finished.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.view.R

object AccountNewDialog {
    /**
     * Holds the timer of the most recently shown dialog. That timer keeps references to that
     * dialog's close icon and countdown text.
     */
    @SuppressLint("StaticFieldLeak")
    private var mCountDownTimer: CustomeTimer? = null

    interface AccountNewDialogListener{
        fun complete()

        fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout)
    }

    fun show(context: Context, unit:Int, coins:String="0", listener: AccountNewDialogListener) {
        var dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        var view = LayoutInflater.from(context).inflate(R.layout.dialog_double_account_new, null)
        with(view){
            val tv_coins = view.findViewById<TextView>(R.id.tv_coins)
            val tv_unit = view.findViewById<TextView>(R.id.tv_unit)
            val tv_x = view.findViewById<TextView>(R.id.tv_x)
            val fl_multiple = view.findViewById<FrameLayout>(R.id.fl_multiple)
            val iv_close = view.findViewById<ImageView>(R.id.iv_close)
            val tv_count_down = view.findViewById<TextView>(R.id.tv_count_down)
            val iv_acquire = view.findViewById<ImageView>(R.id.iv_acquire)
            val fl_layout = view.findViewById<FrameLayout>(R.id.fl_layout)
            val fl_container = view.findViewById<FrameLayout>(R.id.fl_container)
            fl_multiple.visibility = View.GONE
            tv_coins.text = coins
            if (unit == 1) {
                tv_unit.text = "金币"
            } else {
                tv_unit.text = "元"
            }
            // 关闭按钮在倒计时结束后才显示，已有的倒计时先取消
            if (mCountDownTimer == null) {
                // Runs for 4000 ms with 1000 ms ticks. Each tick shows the whole seconds left,
                // rounded down, so 2500 ms remaining shows "2".
                mCountDownTimer = CustomeTimer(4000,1000,iv_close,tv_count_down)
                mCountDownTimer?.start()
            } else {
                mCountDownTimer?.cancel()
                mCountDownTimer = CustomeTimer(4000,1000,iv_close,tv_count_down)
                mCountDownTimer?.start()
            }
            listener.showNativeExpress(fl_layout, fl_container)

            // This icon only becomes visible in onFinish, so when it is clicked the countdown is
            // over. The field is left set, and the next show cancels and replaces it.
            iv_close.setOnClickListener {
                listener.complete()
                dialog.dismiss()
            }

            // Cancelling here stops a later onFinish from changing the views of a dialog that has
            // already closed.
            iv_acquire.setOnClickListener {
                mCountDownTimer?.cancel()
                mCountDownTimer = null
                listener.complete()
                dialog.cancel()
            }
        }
        // Blocks back presses and outside taps, so the close and acquire buttons are the only
        // exits.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()

    }

    /**
     * Switches the dialog between its countdown state and its closable state. onTick keeps the
     * close icon hidden and the seconds visible, and onFinish swaps them.
     */
    class CustomeTimer(millisInFuture: Long, countDownInterval: Long,var iv_close:ImageView,var tv_count_down:TextView) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            iv_close.visibility = View.VISIBLE
            tv_count_down.visibility = View.GONE
        }
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            iv_close.visibility = View.GONE
            tv_count_down.text = "${millisUntilFinished / 1000}"
            tv_count_down.visibility = View.VISIBLE
        }

    }


}
