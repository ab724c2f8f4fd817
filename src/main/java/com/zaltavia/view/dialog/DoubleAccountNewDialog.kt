package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.utils.ErrorRateUtils
import com.zaltavia.view.R

/**
 * Reward dialog with a "double it" choice: like AccountNewDialog, but the multiplier badge
 * (fl_multiple, "x<multiple>") is shown and doubles the reward through a video.
 */
object DoubleAccountNewDialog {
    @SuppressLint("StaticFieldLeak")
    private var mCountDownTimer: AccountNewDialog.CustomeTimer? = null

    interface DoubleAccountNewDialogListener {
        /** The user chose the multiplied reward (watch a video). */
        fun clickDouble()

        /** The user took the plain reward. */
        fun clickAcquire()

        fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout)
    }

    /**
     * isCoin 1 shows the amount in 金币, anything else in 元. rate is the error-click rate in
     * percent: with that chance a tap on the acquire button counts as clickDouble instead.
     * Closing the dialog takes the plain reward.
     */
    fun show(
        context: Context,
        isCoin: Int,
        amount: String?,
        multiple: Int,
        rate: Int,
        listener: DoubleAccountNewDialogListener
    ): AlertDialog {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_double_account_new, null)
        val tv_coins = view.findViewById<TextView>(R.id.tv_coins)
        val tv_unit = view.findViewById<TextView>(R.id.tv_unit)
        val tv_x = view.findViewById<TextView>(R.id.tv_x)
        val fl_multiple = view.findViewById<FrameLayout>(R.id.fl_multiple)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_count_down = view.findViewById<TextView>(R.id.tv_count_down)
        val iv_acquire = view.findViewById<ImageView>(R.id.iv_acquire)
        val fl_layout = view.findViewById<FrameLayout>(R.id.fl_layout)
        val fl_container = view.findViewById<FrameLayout>(R.id.fl_container)
        tv_coins.text = amount ?: "0"
        tv_unit.text = if (isCoin == 1) "金币" else "元"
        tv_x.text = "x$multiple"
        fl_multiple.visibility = View.VISIBLE
        // one timer at a time, so an older dialog's views are no longer changed
        mCountDownTimer?.cancel()
        mCountDownTimer = AccountNewDialog.CustomeTimer(4000, 1000, iv_close, tv_count_down)
        mCountDownTimer?.start()
        listener.showNativeExpress(fl_layout, fl_container)

        fl_multiple.setOnClickListener {
            mCountDownTimer?.cancel()
            mCountDownTimer = null
            dialog.dismiss()
            listener.clickDouble()
        }
        iv_acquire.setOnClickListener {
            mCountDownTimer?.cancel()
            mCountDownTimer = null
            dialog.dismiss()
            if (ErrorRateUtils.isErrorClick(rate)) listener.clickDouble() else listener.clickAcquire()
        }
        iv_close.setOnClickListener {
            dialog.dismiss()
            listener.clickAcquire()
        }
        // only the buttons end the dialog
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
        return dialog
    }
}
