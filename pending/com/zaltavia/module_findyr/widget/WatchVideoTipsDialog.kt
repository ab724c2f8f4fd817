package com.zaltavia.module_findyr.widget

import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zaltavia.module_findyr.R
import per.goweii.anylayer.d_2
import per.goweii.anylayer.f
import per.goweii.anylayer.j

object WatchVideoTipsDialog {
    fun show(context: FragmentActivity) {
        d_2.b(context)
            .a(R.layout.findyr_dialog_watch_video_tips)
            .c(true)
            .b(0.05f)
            .a(f.a_2.ALPHA)
            .c(Gravity.CENTER)
            .e(Color.parseColor("#33000000"))
            .a(object : j.e_2 {
                override fun onClick(layer: j, v: View) {
                    // Only btn_giveup has an action here: it finishes the host activity. The other
                    // two buttons have no branch in this handler.
                    when (v.id) {
                        R.id.btn_giveup -> {
                            context.finish()
                        }
                    }
                }
            }, R.id.btn_dismiss, R.id.btn_continue, R.id.btn_giveup)
            .S_()
    }
}
