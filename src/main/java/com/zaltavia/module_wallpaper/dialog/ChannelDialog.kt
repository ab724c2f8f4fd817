/*
 * Shows a channel-picker dialog backed by one adapter held in a singleton object, so the list
 * filled through getAdapter is what every showing displays. show builds the layer and passes a
 * ChannelDialogBinder. When the content is bound, the binder attaches the grid to the shared
 * adapter and installs a click handler. Picking a channel marks only that item selected, reports
 * its position to the listener and dismisses. When the grid detaches, the binder unhooks the
 * adapter and click handler, dropping the references to the closed dialog and its listener.
 */
package com.zaltavia.module_wallpaper.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.data.WallpaperChannelData
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object ChannelDialog {
    /**
     * The adapter lives as long as the object, so each item's isSelect flag carries over from one
     * showing of the dialog to the next.
     */
    @SuppressLint("StaticFieldLeak")
    private val channelAdapter = object :
        BaseQuickAdapter<WallpaperChannelData.BusData, BaseViewHolder>(
            R.layout.wallpaper_item_channel, ArrayList()
        ) {
        // Both branches set background and text colour because view holders are recycled and would
        // otherwise keep a previous item's styling.
        override fun convert(helper: BaseViewHolder, item: WallpaperChannelData.BusData) {
            if (item.isSelect) {
                helper.setBackgroundResource(
                    R.id.item_name,
                    R.drawable.shape_wallpaper_channel_on
                )
                helper.setTextColor(R.id.item_name, Color.parseColor("#FFFFFF"))
            } else {
                helper.setBackgroundResource(
                    R.id.item_name,
                    R.drawable.shape_wallpaper_channel_def
                )
                helper.setTextColor(R.id.item_name, Color.parseColor("#3A3A3A"))
            }
            helper.setText(R.id.item_name, item.name)
        }
    }

    /**
     * Touching outside does not close the dialog; btn_dismiss or picking a channel does.
     */
    fun show(context: Context, listener: OnChannelSelectListener?) {
        AnyLayer.dialog(context)
            .contentView(R.layout.wallpaper_dialog_all_channel)
            .cancelableOnTouchOutside(false)
            .backgroundBlurPercent(0.05f)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(*intArrayOf(R.id.btn_dismiss))
            .bindData(ChannelDialogBinder(context, listener))
            .show()
    }

    class ChannelDialogBinder(private val context: Context, val listener: OnChannelSelectListener?) :
        Layer.DataBinder {
        override fun bindData(dialog: Layer) {
            val mRecyclerView: RecyclerView = dialog.getView(R.id.mRecyclerView)
            mRecyclerView.layoutManager = GridLayoutManager(context, 4)
            mRecyclerView.addItemDecoration(
                GridItemDecoration(
                    4,
                    DensityUtils.dp2px(10F)
                )
            )
            mRecyclerView.adapter = channelAdapter
            mRecyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }

                // Clearing the adapter and click listener here releases the grid and the click
                // lambda, which captures this dialog and the listener.
                override fun onViewDetachedFromWindow(v: View) {
                    mRecyclerView.removeOnAttachStateChangeListener(this)
                    mRecyclerView.adapter = null
                    channelAdapter.setOnItemClickListener(null)
                }
            })
            // With three channels and position 2 tapped, items 0 and 1 are cleared, item 2 is set,
            // and the whole grid is rebound so the old highlight disappears before the listener
            // runs.
            channelAdapter.setOnItemClickListener { adapter, view, position ->
                channelAdapter.data.forEach {
                    it.isSelect = false
                }
                channelAdapter.data[position].isSelect = true
                channelAdapter.notifyDataSetChanged()
                listener?.onChannelSelected(position)
                dialog.dismiss()
            }
        }
    }

    /**
     * Callers fill the dialog's list through this adapter before showing it.
     */
    fun getAdapter(): BaseQuickAdapter<WallpaperChannelData.BusData, BaseViewHolder> {
        return channelAdapter
    }

    interface OnChannelSelectListener {
        /**
         * position is the index of the tapped item in the adapter's data list.
         */
        fun onChannelSelected(position: Int)
    }
}
