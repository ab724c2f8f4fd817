/*
 * Shows a dialog reporting that collecting the award failed. It closes itself after a three-second
 * countdown shown in seconds, or earlier through the close icon, the acknowledge text or a touch
 * outside. One timer is shared across calls, so each show cancels the previous countdown and
 * starts its own. Each dialog's dismiss listener clears the shared timer only if it still belongs
 * to that dialog.
 */
package com.zaltavia.module_ad.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_ad.R

/**
 * 领取失败的弹窗
 */
object AwardFailDialog {

    /**
     * Countdown for the most recently shown dialog, shared by every call to show.
     */
    @SuppressLint("StaticFieldLeak")
    private var timer: DialogCountDownTimer? = null
    @JvmStatic
    fun show(context: Context) {
        val dialog = AlertDialog.Builder(context, R.style.DialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_acquire_award_fail, null)
        val tvCountDown: TextView = inflate.findViewById(R.id.tv_count_down)
        val tvKnow: TextView = inflate.findViewById(R.id.tv_known)
        val ivClose: ImageView = inflate.findViewById(R.id.iv_close)
        // Both branches start a fresh timer, but the else branch first cancels the old one. An
        // older dialog still on screen then stops counting and no longer closes itself.
        if (null == timer) {
            timer = DialogCountDownTimer(3000, 1000, tvCountDown, dialog)
            timer?.start()
        } else {
            timer?.cancel()
            timer = DialogCountDownTimer(3000, 1000, tvCountDown, dialog)
            timer?.start()
        }
        ivClose.setOnClickListener {
            dialog.cancel()
        }
        tvKnow.setOnClickListener {
            dialog.cancel()
        }
        // Captured so the dismiss listener can tell whether the shared timer still belongs to this
        // dialog.
        val dialogTimer = timer
        dialog.setOnDismissListener {
            // If an older dialog is dismissed after a newer show, the newer countdown keeps
            // running.
            if (timer === dialogTimer) {
                timer?.cancel()
                timer = null
            }
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(inflate)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    class DialogCountDownTimer(
            millisInFuture: Long,
            countDownInterval: Long,
            var tvCountDown: TextView,
            var dialog: AlertDialog
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            var temp = millisUntilFinished
            // 计算时间 天
            var second = temp
            // Strips whole days, hours and minutes, then truncates to seconds. For example, 61500
            // ms loses 60000 at the minute step, leaving 1500, which shows as 1s. With the 3000 ms
            // total only the final division changes anything, so 2999 ms shows 2s.
            second -= second / (24 * 60 * 60 * 1000) * 3600 * 24 * 1000
            // 小时
            second -= second / (60 * 60 * 1000) * 60 * 60 * 1000
            // 分
            second -= second / (60 * 1000) * 60 * 1000
            // 秒
            second /= 1000
            tvCountDown.text = "${second}s"
        }


        /**
         * cancel also triggers the dismiss listener, which clears the shared timer if it is still
         * this one.
         */
        override fun onFinish() {
            dialog.cancel()
        }

    }
}
