/*
 * Shows a centred tips dialog that closes on a tap outside, over a lightly blurred, dimmed
 * background. Its three buttons all close it, and the give-up button also finishes the calling
 * activity.
 */
package com.zaltavia.module_findyr.widget

import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zaltavia.module_findyr.R
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.Layer

object WatchVideoTipsDialog {
    /**
     * Each call builds and shows a new layer, and nothing is kept between calls.
     */
    fun show(context: FragmentActivity) {
        AnyLayer.dialog(context)
            .contentView(R.layout.findyr_dialog_watch_video_tips)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(object : Layer.OnClickListener {
                override fun onClick(layer: Layer, v: View) {
                    // onClickToDismiss already closes the dialog for all three ids, so only
                    // btn_giveup needs a branch here.
                    when (v.id) {
                        R.id.btn_giveup -> {
                            context.finish()
                        }
                    }
                }
            }, R.id.btn_dismiss, R.id.btn_continue, R.id.btn_giveup)
            .show()
    }
}
