/*
 * Shows a dialog with a four-column grid of fixed channels and reports which one the user taps.
 * The adapter and its five entries belong to the object, so the highlighted choice carries over
 * from one show to the next. Each show binds that adapter to the dialog's RecyclerView and
 * installs a click listener that marks the tapped item, passes its position to the caller and
 * closes the dialog. When the grid leaves the window, the adapter and the listener are detached
 * again.
 */
package com.zaltavia.module_bells.widget

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.data.ChannelData
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/**
 *    desc   :频道对话弹窗
 */
object AllChannelDialog {

    interface OnClick {
        /**
         * Receives the adapter position of the tapped channel, 0 to 4 for the built-in list.
         */
        fun onclick(postion: Int)
    }

    /**
     * The adapter is shared by every show, so selection flags set in one dialog persist into the
     * next; the first entry stays selected until a tap changes it.
     */
    private val mAdapter =
        object : BaseQuickAdapter<ChannelData, BaseViewHolder>(
            R.layout.bells_item_channel,
            arrayListOf(
                ChannelData(true, "0", "精选"),
                ChannelData(false, "2", "热歌"),
                ChannelData(false, "6", "DJ神曲"),
                ChannelData(false, "112", "经典老歌"),
                ChannelData(false, "20", "来电铃声")
            )
        ) {
            override fun convert(holder: BaseViewHolder, item: ChannelData) {
                // Both branches set both the background and the text colour, because recycled
                // holders would otherwise keep a previous item's look.
                if (item.isSlect) {
                    holder.setBackgroundResource(
                        R.id.item_name,
                        R.drawable.bells_bg_5dp_channel_on
                    )
                        .setTextColor(R.id.item_name, Color.parseColor("#ffffff"))
                } else {
                    holder.setBackgroundResource(
                        R.id.item_name,
                        R.drawable.bells_bg_5dp_channel_def
                    )
                        .setTextColor(R.id.item_name, Color.parseColor("#121212"))
                }
                holder.setText(R.id.item_name, item.name)
            }
        }

    fun show(context: Context, listener: OnClick?) {
        // A touch outside the dialog does not close it; the btn_dismiss view does.
        AnyLayer.dialog(context)
            .contentView(R.layout.bells_dialog_all_channel)
            .cancelableOnTouchOutside(false)
            .backgroundBlurPercent(0.05f)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(R.id.btn_dismiss)
            .bindData(object : Layer.DataBinder {
                override fun bindData(layer: Layer) {
                    val mRecyclerView = layer.getView<RecyclerView>(R.id.mRecyclerView) as RecyclerView
                    mRecyclerView.layoutManager = GridLayoutManager(context, 4)
                    mRecyclerView.addItemDecoration(GridItemDecoration(4, DensityUtils.dp2px(10f)))
                    mRecyclerView.adapter = mAdapter
                    mRecyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                        }

                        // Clearing the adapter and its click listener stops the object-level
                        // adapter from keeping references to this dialog's layer and callback
                        // after the dialog closes.
                        override fun onViewDetachedFromWindow(v: View) {
                            mRecyclerView.removeOnAttachStateChangeListener(this)
                            mRecyclerView.adapter = null
                            mAdapter.setOnItemClickListener(null)
                        }
                    })

                    mAdapter.setOnItemClickListener(object : OnItemClickListener {
                        override fun onItemClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            position: Int
                        ) {
                            // Every flag is cleared first so that exactly one entry ends up
                            // selected; tapping position 3, for example, leaves only 经典老歌 marked.
                            for (obj in mAdapter.data) {
                                obj.isSlect = false
                            }
                            mAdapter.data[position].isSlect = true
                            // A full refresh is used because both the previous and the new
                            // selection change appearance.
                            mAdapter.notifyDataSetChanged()
                            // The caller is told the position before the dialog closes; with a
                            // null listener the dialog still records the choice and closes.
                            listener?.onclick(position)
                            layer.dismiss()
                        }
                    })

                }
            })
            .show()
    }
}
