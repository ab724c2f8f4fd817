/*
 * Shows a notice dialog sized to its content. It closes on its close icon, the back key or an
 * outside tap, and it makes no callback to the caller.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.view.R

class GameLotteryNoCountDialog {

    fun  show(context: Context) {

        val dialog: AlertDialog = AlertDialog.Builder(
            context,
            R.style.AccountDialogStyle
        ).create()

        val from = LayoutInflater.from(context)
        val view =
            from.inflate(R.layout.dialog_game_lottery_no_count, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener {
            dialog.cancel()
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)

        // With the window set to wrap content, the inflated layout alone sets the dialog's size. A
        // null window leaves the default size.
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
