/*
 * Shows a dimmed AnyLayer share sheet anchored at the bottom of the screen. The two share buttons
 * call the listener, and every listed button, including the close icon, dismisses the layer.
 * bindData sets the title and the description's visibility from type.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.zaltavia.view.R

import per.goweii.anylayer.DragLayout
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/**
 * 食谱分享
 */
object RecipeShareDialog {

    /**
     * type defaults to 0, and any other value selects the alternate title and hides the
     * description.
     */
    fun show( context: Context ,listener: OnShareClickListener,type: Int = 0){
        AnyLayer.dialog(context)
            .contentView(R.layout.dialog_recipe_share)
            .backgroundDimDefault()
            .cancelableOnTouchOutside(false)
            .dragDismiss(DragLayout.DragStyle.Bottom)
            .gravity(Gravity.BOTTOM)
            .onClickToDismiss(
                Layer.OnClickListener { layer, view ->
                    when(view?.id){
                        // The close icon has no branch, so it dismisses the layer without calling
                        // the listener.
                        R.id.btn_share_wechat ->listener.onShareWechat()
                        R.id.btn_share_circle ->listener.onShareWeCircle()
                    }
                }, R.id.btn_share_wechat, R.id.btn_share_circle, R.id.iv_close
            )
            .bindData(object : Layer.DataBinder {
                override fun bindData(layer: Layer) {
                    // getView gives null for a missing view, so its update is
                    // skipped rather than throwing.
                    val tv_describe = layer.getView<TextView>(R.id.tv_describe)
                    // Only type 0 shows the description. For type 1, it is GONE and takes up no
                    // space.
                    tv_describe?.visibility = if (type == 0) View.VISIBLE else View.GONE
                    val tv_title = layer.getView<TextView>(R.id.tv_title)
                    tv_title?.text = if (type == 0) "邀好友一起领红包" else "分享至"
                }
            })
            .show()
    }

    interface OnShareClickListener{
        fun onShareWechat()
        fun onShareWeCircle()
    }
}
