/*
 * Shows a modal channel picker as a four-column grid and reports which channel was tapped. The
 * adapter is a single object-level instance, so its channel list and each item's isSlect flag
 * carry over from one showing to the next. Each call to show attaches that shared adapter to the
 * dialog's new RecyclerView and installs a click handler. The handler marks exactly one channel,
 * notifies the optional listener and dismisses the dialog. When the list leaves the window, the
 * adapter and click handler are detached again, so the long-lived adapter holds no reference to a
 * closed dialog.
 */
package com.zaltavia.module_news.widget

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_news.R
import com.zaltavia.module_news.data.ChannelData
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object AllChannelDialog {
    /**
     * listener may be null; a tap then still updates the selection and closes the dialog.
     */
    fun show(context: Context, listener: OnClick?) {
        AnyLayer.dialog(context)
            .contentView(R.layout.news_dialog_all_channel)
            .cancelableOnTouchOutside(false)
            .backgroundBlurPercent(0.05f)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(
                R.id.btn_dismiss)
            .bindData(object : Layer.DataBinder {
                override fun bindData(layer: Layer) {
                    val mRecyclerView = layer.getView<RecyclerView>(R.id.mRecyclerView)
                    // The span count of 4 must match the column count given to GridItemDecoration
                    // below, or the spacing is computed for the wrong grid; 10dp is converted to
                    // pixels for the current screen density.
                    mRecyclerView.layoutManager = GridLayoutManager(context, 4)
                    mRecyclerView.addItemDecoration(
                        GridItemDecoration(
                            4,
                            DensityUtils.dp2px(10f)
                        )
                    )
                    // The adapter starts with an empty ArrayList, so the grid shows whatever data
                    // was placed on mAdapter before show is called.
                    mRecyclerView.adapter = mAdapter
                    mAdapter.setOnItemClickListener(object : OnItemClickListener {
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                            // Single selection: every item is cleared before the tapped one is
                            // set, so exactly one ends up marked. For example, with item 0
                            // selected, tapping position 2 clears 0 and marks 2.
                            for (bean in mAdapter.data) {
                                bean.isSlect = false
                            }
                            mAdapter.data[i].isSlect = true
                            // A full refresh is used because two rows change, the old selection
                            // and the new one.
                            mAdapter.notifyDataSetChanged()
                            listener?.onclick(i)
                            // Dismissing after the callback means the listener runs while the
                            // dialog is still showing.
                            layer.dismiss()
                        }
                    })
                    mRecyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {}

                        override fun onViewDetachedFromWindow(v: View) {
                            // Unhooking here stops the shared adapter from keeping this dialog's
                            // layer and RecyclerView reachable after dismissal, since the click
                            // handler captures both.
                            mAdapter.setOnItemClickListener(null)
                            mRecyclerView.adapter = null
                        }
                    })
                }

            }).show()
    }

    /**
     * Lives as long as the AllChannelDialog object, so selection flags persist across dialogs and
     * every showing renders the same list.
     */
    val mAdapter: BaseQuickAdapter<ChannelData, BaseViewHolder> =
        object : BaseQuickAdapter<ChannelData, BaseViewHolder>(R.layout.news_item_channel, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: ChannelData) {
                // The background resource is the only visual difference between the selected
                // channel and the others; the text is set the same way for both.
                if (item.isSlect) {
                    holder.setBackgroundResource(R.id.item_name, R.drawable.news_bg_5dp_channel_on)
                } else {
                    holder.setBackgroundResource(R.id.item_name, R.drawable.news_bg_5dp_channel_def)
                }
                holder.setText(R.id.item_name, item.name)
            }
        }

    interface OnClick{
        fun onclick(postion: Int)
    }
}
