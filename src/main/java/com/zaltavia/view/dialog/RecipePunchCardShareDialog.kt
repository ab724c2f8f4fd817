/*
 * Shows a dimmed AnyLayer bottom sheet for sharing a recipe check-in. It can be dragged down to
 * dismiss it, but outside taps do not close it. Each of its three listed buttons dismisses the
 * layer, and the two share buttons also call the matching OnShareClickListener method.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.Gravity

import com.zaltavia.view.R

import per.goweii.anylayer.DragLayout
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/**
 * 食谱打卡分享
 */
object RecipePunchCardShareDialog {

    fun show( context: Context ,listener: OnShareClickListener){
        AnyLayer.dialog(context)
            .contentView(R.layout.dialog_recipe_punch_card_share)
            .backgroundDimDefault()
            .cancelableOnTouchOutside(false)
            .dragDismiss(DragLayout.DragStyle.Bottom)
            .gravity(Gravity.BOTTOM)
            .onClickToDismiss(
                Layer.OnClickListener { layer, view ->
                    when(view?.id){
                        // The close icon has no branch here, so it dismisses the layer without
                        // calling the listener.
                        R.id.btn_share_wechat ->listener.onShareWechat()
                        R.id.btn_share_circle ->listener.onShareWeCircle()
                    }
                }, R.id.btn_share_wechat, R.id.btn_share_circle, R.id.iv_close
            )
            .bindData(object : Layer.DataBinder {
                override fun bindData(layer: Layer) {
                }
            })
            .show()
    }

    interface OnShareClickListener{
        fun onShareWechat()
        fun onShareWeCircle()
    }
}
