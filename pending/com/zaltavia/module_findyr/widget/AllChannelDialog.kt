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
import per.goweii.anylayer.d_2
import per.goweii.anylayer.j

class AllChannelDialog {
    /**
     * One adapter per dialog instance, so selections survive repeated show() calls.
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

    /**
     * This runs during property initialisation and parses the classfy.json asset.
     */
    fun getList(): List<CrowdsourcingClassfyData> {
        return GsonUtil.GsonToList(ResUtils.getAssets("classfy.json"), CrowdsourcingClassfyData::class.java)
    }

    fun show(view: View, click: OnClick?, onDismissListener: j.f) {
        d_2.a(view)
            .a(R.layout.findyr_dialog_all_channel)
            .c(true)
            .b(0.05f)
            .e(Color.parseColor("#33000000"))
            .a(onDismissListener)
            .a(object : j.c_2 {
                override fun bindData(layer: j) {
                    val mRecyclerView:RecyclerView = layer.g(R.id.mRecyclerView) as RecyclerView
                    val btnReset: TextView = layer.g(R.id.btnReset) as TextView
                    val btnConfirm: TextView = layer.g(R.id.btnConfirm) as TextView
                    // The grid has four columns.
                    mRecyclerView.layoutManager = GridLayoutManager(view.context, 4)
                    mRecyclerView.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
                    mRecyclerView.adapter = mAdapter
                    // A tap toggles the item's selection, so several items can be selected at
                    // once.
                    mAdapter.setOnItemClickListener { _, _, i ->
                        mAdapter.data[i].select = !mAdapter.data[i].select
                        mAdapter.notifyDataSetChanged()
                    }

                    btnReset.setOnClickListener {
                        mAdapter.data.forEach {
                            it.select = false
                        }
                        mAdapter.notifyDataSetChanged()
                    }

                    // The callback receives either null or the ids of selected items in list
                    // order.
                    btnConfirm.setOnClickListener {
                        // nothing selected: report null instead of an empty array
                        if (mAdapter.data.none { it.select }) {
                            click?.onclick(null)
                            layer.F()
                            return@setOnClickListener
                        }
                        // An example with items 2 and 5 selected gives [id2, id5].
                        val array = JSONArray()
                        mAdapter.data.forEach {
                            if (it.select) {
                                array.put(it.id)
                            }
                        }
                        click?.onclick(array)
                        layer.F()
                    }
                }
            })
            .S_()
    }

    /**
     * A null argument means nothing was selected.
     */
    interface OnClick {
        fun onclick(postion: JSONArray?)
    }
}
