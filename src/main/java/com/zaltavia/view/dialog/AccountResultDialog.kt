/*
 * Shows a result message with the coin amount highlighted, plus a countdown label, and dismisses
 * itself when the countdown completes. The counter's Disposable lives in the singleton, so a new
 * show disposes of any counter still running from an earlier one. The close text dismisses the
 * dialog early, but the counter keeps running and calls dismiss again when it completes.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import com.zaltavia.view.R

import java.util.concurrent.TimeUnit

object AccountResultDialog {
    /**
     * Subscription of the latest countdown. It is replaced on every show.
     */
    private var disposable: Disposable? = null

    fun show(context: Context, coins:Int=0) {
        var dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        var view = LayoutInflater.from(context).inflate(R.layout.dialog_account_result, null)
        val tv_count_down = view.findViewById<TextView>(R.id.tv_count_down)
        val tv_account_result_content = view.findViewById<TextView>(R.id.tv_account_result_content)
        val tv_close = view.findViewById<TextView>(R.id.tv_close)
        // The amount is placed after a seven-character prefix, which the span offsets below depend
        // on.
        var str = "恭喜！您获得的$coins"+"金币已经存入您的账户，您可以在账户中进行查看"
        var spannableStringBuilder : SpannableStringBuilder = SpannableStringBuilder(str)
        // The span starts at character index 7 and ends after the amount and "金币". The seven
        // characters before the number put the amount at index 7, so 100 colours "100金币".
        spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#FBC126")), 7, 7 + coins.toString().length + 2, SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_account_result_content.text = spannableStringBuilder
        tv_close.setOnClickListener {
            dialog?.run { dialog.dismiss() }
        }
        // Only outside taps are blocked. setCancelable is never called, so the back key can still
        // close the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setView(view)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.show()
        // The counter starts only after show, so its first emission finds the dialog already on
        // screen.
        startTimer(tv_count_down, dialog)


    }

    /**
     * Disposes of an unfinished counter so that its completion cannot dismiss an older dialog in
     * the middle of the new countdown.
     */
    private fun startTimer(tv_count_down: TextView, dialog: AlertDialog?) {
        // 取消上一次未结束的倒计时
        if (disposable != null) {
            if (!disposable!!.isDisposed()) {
                disposable?.dispose()
            }
        }
        disposable = startCounter(tv_count_down, dialog)
    }
    @SuppressLint("SetTextI18n")
    private fun startCounter(view: TextView, dialog: AlertDialog?): Disposable {
        // interval emits 0,1,2,3 at one-second steps, and take(4) stops after that. The label
        // therefore reads "3S", "2S", "1S", "0S", and completion dismisses the dialog about 4 s
        // after start. The first emission arrives after 1 s.
        val counter = Observable
            .interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .take(4)
            .doOnNext(Consumer<Long> { view?.text = "${3 - it}" +"S" })
            .doOnComplete(Action {
                // observeOn places this on the main thread, which is required for dismissing a
                // dialog.
                dialog?.run {
                    dialog.dismiss()
                }
            })
            .doOnError(Consumer<Throwable> { it.printStackTrace() })
            .subscribe()
        // Returned so that startTimer can store it and dispose of it on the next show.
        return counter
    }

}
