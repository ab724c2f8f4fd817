/*
 * Shows a popup grid of video channels anchored to a view. One adapter held by the singleton
 * serves every popup, and each item's isSlect flag decides its background. A tap marks one item
 * selected, refreshes the grid and reports the position to the caller's listener. It then
 * dismisses the popup. When the grid leaves the window, its hooks to the shared adapter are
 * cleared.
 */
package com.zaltavia.module_video.widget

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_video.R
import com.zaltavia.module_video.data.VideoCategoryData
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/**
 * As a singleton object, its adapter and item data outlive each popup, so the selection stays
 * marked between shows.
 */
object AllChannelDialog {

    /**
     * The list starts empty, and each popup shows whatever data the adapter holds when it is
     * bound.
     */
    val mAdapter: BaseQuickAdapter<VideoCategoryData, BaseViewHolder> =
        object : BaseQuickAdapter<VideoCategoryData, BaseViewHolder>(
                R.layout.video_item_channel, mutableListOf<VideoCategoryData>()
        ) {
            override fun convert(holder: BaseViewHolder, item: VideoCategoryData) {
                // Only the isSlect flag picks the background, so the highlighted item follows
                // whatever the last tap set.
                if(item.isSlect){
                    holder.setBackgroundResource(R.id.item_name,R.drawable.news_bg_5dp_channel_on)
                }else{
                    holder.setBackgroundResource(R.id.item_name,R.drawable.news_bg_5dp_channel_def)
                }
                holder.setText(R.id.item_name, item.name)
            }
        }

    fun show(view: View,listener: OnClick?) {
        AnyLayer.popup(view)
                .contentView(R.layout.video_dialog_all_channel)
                .cancelableOnTouchOutside(true)
                .backgroundBlurPercent(0.05f)
                .backgroundColorInt(Color.parseColor("#33000000"))
                .bindData(object : Layer.DataBinder {
                    override fun bindData(layer: Layer) {
                        val mRecyclerView = layer.getView<RecyclerView>(R.id.mRecyclerView)
                        // Four columns per row with a 10dp gap between cells, converted to pixels
                        // for the decoration.
                        mRecyclerView.layoutManager = GridLayoutManager(view.context, 4)
                        mRecyclerView.addItemDecoration(GridItemDecoration(4, DensityUtils.dp2px(10f)))
                        mRecyclerView.adapter = mAdapter

                        // Each bind replaces the previous click listener, so only the current
                        // popup's layer and listener receive taps.
                        mAdapter.setOnItemClickListener { adapter, view, i ->
                            mAdapter.data.forEach {
                                it.isSlect = false
                            }
                            // Clearing every flag first and then setting the tapped one keeps at
                            // most one item selected. For example, tapping position 2 leaves only
                            // data[2] highlighted.
                            mAdapter.data[i].isSlect = true
                            mAdapter.notifyDataSetChanged()
                            listener?.onclick(i)
                            layer.dismiss()

                        }
                        // On detach, the listener and adapter are cleared, so the shared adapter
                        // no longer refers to this popup's layer, listener or RecyclerView.
                        mRecyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                            override fun onViewAttachedToWindow(v: View) {}

                            override fun onViewDetachedFromWindow(v: View) {
                                mAdapter.setOnItemClickListener(null)
                                mRecyclerView.adapter = null
                            }
                        })


                    }
                })
                .show()
    }
    /**
     * onclick receives the tapped index into the adapter's data list.
     */
    interface OnClick {

        fun onclick(postion: Int)

    }
}
