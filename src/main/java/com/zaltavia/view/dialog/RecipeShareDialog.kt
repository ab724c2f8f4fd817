package com.zaltavia.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.zaltavia.view.R

import per.goweii.anylayer.DragLayout
import per.goweii.anylayer.d_2
import per.goweii.anylayer.j

/**
 * 食谱分享
 */
object RecipeShareDialog {

    /**
     * type 0 is the default. Any other value hides the description and changes the title.
     */
    fun show( context: Context ,listener: OnShareClickListener,type: Int = 0){
        d_2.b(context)
            .a(R.layout.dialog_recipe_share)
            .B()
            .c(false)
            .a(DragLayout.b_2.Bottom)
            .c(Gravity.BOTTOM)
            .a(
                j.e_2 { layer, view ->
                    when(view?.id){
                        // iv_close is registered but has no branch, so tapping it calls neither
                        // listener method.
                        R.id.btn_share_wechat ->listener.onShareWechat()
                        R.id.btn_share_circle ->listener.onShareWeCircle()
                    }
                }, R.id.btn_share_wechat, R.id.btn_share_circle, R.id.iv_close
            )
            .a(object : j.c_2 {
                override fun bindData(layer: j) {
                    // The lookups are cast to nullable, so if a view is missing its update is
                    // skipped rather than throwing.
                    val tv_describe = layer.g(R.id.tv_describe) as TextView?
                    tv_describe?.visibility = if (type == 0) View.VISIBLE else View.GONE
                    val tv_title = layer.g(R.id.tv_title) as TextView?
                    tv_title?.text = if (type == 0) "邀好友一起领红包" else "分享至"
                }
            })
            .S_()
    }

    interface OnShareClickListener{
        fun onShareWechat()
        fun onShareWeCircle()
    }
}
