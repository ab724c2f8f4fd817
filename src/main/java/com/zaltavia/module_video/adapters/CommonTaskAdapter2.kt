/*
 * Shows task entries the same way CommonTaskAdapter does, with the same view ids and click
 * routing, but inflates the item_common_task2 row layout. That layout must therefore contain the
 * icon id and both title ids.
 */
package com.zaltavia.module_video.adapters

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_video.R

class CommonTaskAdapter2(data: ArrayList<TaskCenterInfoNewData.Common>) : BaseQuickAdapter<TaskCenterInfoNewData.Common, BaseViewHolder>(R.layout.item_common_task2, data) {
    override fun convert(helper: BaseViewHolder, item: TaskCenterInfoNewData.Common) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: TaskCenterInfoNewData.Common) {
        val ivCommonTaskIcon: ImageView = helper.getView(R.id.iv_common_task_icon)
        val tvCommonTitle1: TextView = helper.getView(R.id.tv_common_title1)
        val tvCommonTitle2: TextView = helper.getView(R.id.tv_common_title2)
        // The icon URL is the fixed base string followed directly by item.img. Loading into a
        // recycled view replaces Glide's earlier request for that view.
        Glide.with(ivCommonTaskIcon).load("http://upload.example/" + item.img).into(ivCommonTaskIcon)
        tvCommonTitle1.text = item.title
        tvCommonTitle2.text = item.sub_title

        helper.itemView.setOnClickListener(CommonTaskClickListener(item))
    }

}
