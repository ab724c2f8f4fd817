/*
 * Shows a popup grid of categories loaded from the classfy.json asset and lets the user toggle
 * several of them. Selection is kept as the select flag on each item in the adapter's data. The
 * adapter is created once per AllChannelDialog, so choices survive between show calls on the same
 * instance. Confirm passes the selected ids to OnClick as a JSONArray, or null when none is
 * selected, and then dismisses the popup.
 */
package com.zaltavia.module_findyr.widget

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.CrowdsourcingClassfyData
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import org.json.JSONArray
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class AllChannelDialog {
    /**
     * Built during construction from getList, so the asset is read once per instance; convert
     * styles each cell from the item's select flag.
     */
    val mAdapter = object : BaseQuickAdapter<CrowdsourcingClassfyData, BaseViewHolder>(
        R.layout.findyr_item_channel, getList()
    ) {
        override fun convert(holder: BaseViewHolder, item: CrowdsourcingClassfyData) {
            if (item.select) {
                holder.setBackgroundResource(R.id.item_name, R.drawable.findyr_bg_5dp_channel_on)
                    .setTextColor(R.id.item_name, Color.parseColor("#ffffff"))
            } else {
                holder.setBackgroundResource(R.id.item_name, R.drawable.findyr_bg_5dp_channel_def)
                    .setTextColor(R.id.item_name, Color.parseColor("#3A3A3A"))
            }
            holder.setText(R.id.item_name, item.name)
        }
    }

    fun getList(): MutableList<CrowdsourcingClassfyData> {
        return GsonUtil.GsonToList(ResUtils.getAssets("classfy.json"), CrowdsourcingClassfyData::class.java)
    }

    /**
     * onDismissListener runs whenever the layer closes, including an outside tap, which is allowed
     * here and does not call click.
     */
    fun show(view: View, click: OnClick?, onDismissListener: Layer.OnDismissListener) {
        AnyLayer.popup(view)
            .contentView(R.layout.findyr_dialog_all_channel)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onDismissListener(onDismissListener)
            .bindData(object : Layer.DataBinder {
                override fun bindData(layer: Layer) {
                    // The layout must hold views with these ids and types, or the casts throw.
                    val mRecyclerView:RecyclerView = layer.getView<View>(R.id.mRecyclerView) as RecyclerView
                    val btnReset: TextView = layer.getView<View>(R.id.btnReset) as TextView
                    val btnConfirm: TextView = layer.getView<View>(R.id.btnConfirm) as TextView
                    mRecyclerView.layoutManager = GridLayoutManager(view.context, 4)
                    mRecyclerView.addItemDecoration(GridItemDecoration(4, DensityUtils.dp2px(10f)))
                    mRecyclerView.adapter = mAdapter
                    // Each tap flips one item's flag and redraws the whole grid.
                    mAdapter.setOnItemClickListener { _, _, i ->
                        mAdapter.data[i].select = !mAdapter.data[i].select
                        mAdapter.notifyDataSetChanged()
                    }

                    // Reset clears every flag but leaves the popup open and calls nothing.
                    btnReset.setOnClickListener {
                        mAdapter.data.forEach {
                            it.select = false
                        }
                        mAdapter.notifyDataSetChanged()
                    }

                    btnConfirm.setOnClickListener {
                        // nothing selected: report null instead of an empty array
                        if (mAdapter.data.none { it.select }) {
                            click?.onclick(null)
                            layer.dismiss()
                            return@setOnClickListener
                        }
                        // Ids are added in list order: if the second and fourth of four items are
                        // selected, the array holds those two ids in that order.
                        val array = JSONArray()
                        mAdapter.data.forEach {
                            if (it.select) {
                                array.put(it.id)
                            }
                        }
                        click?.onclick(array)
                        layer.dismiss()
                    }
                }
            })
            .show()
    }

    interface OnClick {
        /**
         * Receives the selected ids, not a position, or null when nothing was chosen.
         */
        fun onclick(postion: JSONArray?)
    }
}
