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
import per.goweii.anylayer.d_2
import per.goweii.anylayer.j

object AllChannelDialog {
    fun show(context: Context, listener: OnClick?) {
        d_2.b(context)
            .a(R.layout.news_dialog_all_channel)
            .c(false)
            .b(0.05f)
            .e(Color.parseColor("#33000000"))
            .a(
                R.id.btn_dismiss)
            .a(object : j.c_2 {
                override fun bindData(layer: j) {
                    val mRecyclerView = layer.g(R.id.mRecyclerView) as RecyclerView
                    mRecyclerView.layoutManager = GridLayoutManager(context, 4)
                    mRecyclerView.addItemDecoration(
                        GridItemDecoration(
                            3,
                            DensityUtils.dp2px(10f)
                        )
                    )
                    mRecyclerView.adapter = mAdapter
                    mAdapter.setOnItemClickListener(object : OnItemClickListener {
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                            for (bean in mAdapter.data) {
                                bean.isSlect = false
                            }
                            mAdapter.data[i].isSlect = true
                            mAdapter.notifyDataSetChanged()
                            listener?.onclick(i)
                            layer.F()
                        }
                    })
                }

            }).S_()
    }

    val mAdapter: BaseQuickAdapter<ChannelData, BaseViewHolder> =
        object : BaseQuickAdapter<ChannelData, BaseViewHolder>(R.layout.news_item_channel, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: ChannelData) {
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
