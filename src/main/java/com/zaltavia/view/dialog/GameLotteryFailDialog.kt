/*
 * Shows a lottery-failure dialog sized to its content. It can be closed by its close icon, the
 * back key or an outside tap. Each show() inflates a new view and dialog.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.view.R

class GameLotteryFailDialog {

    fun  show(context: Context) {

        val dialog: AlertDialog = AlertDialog.Builder(
            context,
            R.style.AccountDialogStyle
        ).create()

        val from = LayoutInflater.from(context)
        val view =
            from.inflate(R.layout.dialog_game_lottery_fail, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tv_once_more = view.findViewById<TextView>(R.id.tv_once_more)

        // The close icon cancels the dialog the same way the back key and an outside tap do, and
        // it tells the caller nothing.
        ivClose.setOnClickListener {
            dialog.cancel()
        }
        tv_once_more.setOnClickListener {

        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)

        // The window is set to wrap its content before show(). If there is no window, the default
        // size stays.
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
