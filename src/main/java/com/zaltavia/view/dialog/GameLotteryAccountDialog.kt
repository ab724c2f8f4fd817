/*
 * Shows a modal prize dialog with a Glide-loaded image and a title made of the prize name and its
 * multiple. The only way to close it is the close icon, which first calls Onclick.close and then
 * cancels the dialog. Each show() call builds a new view and dialog, so nothing is kept between
 * calls.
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

class GameLotteryAccountDialog {
    /**
     * Callback for the close icon, which is the dialog's only exit.
     */
    interface Onclick {
        fun close()
    }

    @SuppressLint("SetTextI18n")
    fun  show(context: Context, img: String, name: String, inspire_multiple: Int, onclick:Onclick) {

        val dialog: AlertDialog = AlertDialog.Builder(
            context,
            R.style.AccountDialogStyle
        ).create()

        val from = LayoutInflater.from(context)
        val view =
            from.inflate(R.layout.dialog_game_lottery_account, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val iv_award_img = view.findViewById<ImageView>(R.id.iv_award_img)
        val tv_award_title = view.findViewById<TextView>(R.id.tv_award_title)

        Glide.with(iv_award_img).load(img).into(iv_award_img)
        // With name "Coin" and inspire_multiple 3, the title reads "Coinx3".
        tv_award_title.text = "${name}x${inspire_multiple}"

        ivClose.setOnClickListener {
            onclick.close()
            dialog.cancel()
        }


        // With both flags off, outside taps and the back key are ignored, so the close icon is the
        // only exit.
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
