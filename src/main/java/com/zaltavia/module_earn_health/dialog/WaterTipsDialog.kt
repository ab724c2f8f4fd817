/*
 * Shows a bottom-anchored tips dialog about drinking water, with a toggle made of two icons.
 * Tapping iv_tip_open hides it, shows iv_tip_close and greys the time and interval titles. Tapping
 * iv_tip_close reverses this and turns the titles black. The toggle state lives only in the views
 * and is neither saved nor returned.
 */
package com.zaltavia.module_earn_health.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.zaltavia.module_earn_health.R

object WaterTipsDialog {
    fun showTipsDialog(
        context: Context
    ) {
        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()

        // Because the layout is inflated with a null parent, its root layout parameters are not
        // applied; the window settings below size the dialog instead.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_drink_water_tips, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val ivTipOpen = view.findViewById<ImageView>(R.id.iv_tip_open)
        val ivTipClose = view.findViewById<ImageView>(R.id.iv_tip_close)
        val time = view.findViewById<TextView>(R.id.tv_title_time)
        val interval = view.findViewById<TextView>(R.id.tv_title_interval)

        ivClose.setOnClickListener {
            dialog.dismiss()
        }

        // Only one of the two icons is visible at a time, so each listener switches to the other
        // state.
        ivTipOpen.setOnClickListener {
            ivTipOpen.visibility = View.GONE
            ivTipClose.visibility = View.VISIBLE
            time.setTextColor(ContextCompat.getColor(context,R.color.font_gray))
            interval.setTextColor(ContextCompat.getColor(context,R.color.font_gray))
        }

        ivTipClose.setOnClickListener {
            ivTipOpen.visibility = View.VISIBLE
            ivTipClose.visibility = View.GONE
            time.setTextColor(ContextCompat.getColor(context,R.color.font_black))
            interval.setTextColor(ContextCompat.getColor(context,R.color.font_black))
        }
        dialog.setView(view)


        // Same window setup as WaterRecordDialog: full width, height fitted to the content, bottom
        // gravity and AnimDefault animations.
        dialog.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)

            val lp = it.attributes
            lp.width = -1
            lp.height = -2
            it.attributes = lp
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.AnimDefault)
        }


        // Tapping outside the dialog or pressing the back key also dismisses it.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }
}
