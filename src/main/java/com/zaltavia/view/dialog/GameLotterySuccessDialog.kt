/*
 * Shows a modal prize dialog with a Glide-loaded image and a title made of the prize name and its
 * multiple. The acquire button calls Onclick.playVideo and then cancels the dialog, while the
 * close icon only cancels it. Neither the back key nor an outside tap closes it.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.zaltavia.view.R

class GameLotterySuccessDialog {

    /**
     * Called when the acquire button is tapped, before the dialog is cancelled.
     */
    interface Onclick {
        fun playVideo()
    }

    @SuppressLint("SetTextI18n")
    fun  show(context: Context, img: String, name: String, inspire_multiple: Int, onclick:Onclick) {

        val dialog: AlertDialog = AlertDialog.Builder(
            context,
            R.style.AccountDialogStyle
        ).create()

        val from = LayoutInflater.from(context)
        val view =
            from.inflate(R.layout.dialog_game_lottery_success, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val iv_award_img = view.findViewById<ImageView>(R.id.iv_award_img)
        val iv_game_success_acquire = view.findViewById<ImageView>(R.id.iv_game_success_acquire)
        val tv_award_title = view.findViewById<TextView>(R.id.tv_award_title)

        Glide.with(iv_award_img).load(img).into(iv_award_img)
        // For name "Gem" and inspire_multiple 2, the title shows "Gemx2".
        tv_award_title.text = "${name}x${inspire_multiple}"
        iv_game_success_acquire.setOnClickListener {
            onclick.playVideo()
            dialog.cancel()
        }

        // Closing through this icon skips playVideo, so the caller is not told about this exit.
        ivClose.setOnClickListener {
            dialog.cancel()
        }


        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)

        val w = dialog.window
        if (null != w) {
            val lp = w.attributes
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            w.attributes = lp
        }

        dialog.show()
    }
}
