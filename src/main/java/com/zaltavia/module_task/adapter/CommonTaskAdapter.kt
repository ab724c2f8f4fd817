/*
 * Binds each TaskCenterInfoNewData.Common entry into an item_common_task row. BaseQuickAdapter
 * calls convert for every row it shows, and convert passes the row to bindItem. bindItem loads the
 * icon with Glide, fills the title and subtitle, and makes the whole row open the entry's jump_url
 * through ModuleRouter.
 */
package com.zaltavia.module_task.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter
import com.zaltavia.module_task.R

class CommonTaskAdapter(data: ArrayList<TaskCenterInfoNewData.Common>) :
    BaseQuickAdapter<TaskCenterInfoNewData.Common, BaseViewHolder>(R.layout.item_common_task, data) {

    override fun convert(holder: BaseViewHolder, item: TaskCenterInfoNewData.Common) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: TaskCenterInfoNewData.Common) {
        val ivCommonTaskIcon = holder.getView<ImageView>(R.id.iv_common_task_icon)
        val tvCommonTitle1 = holder.getView<TextView>(R.id.tv_common_title1)
        val tvCommonTitle2 = holder.getView<TextView>(R.id.tv_common_title2)

        // The icon address is a fixed prefix with item.img appended exactly as it is, with no
        // separator added between them.
        Glide.with(ivCommonTaskIcon).load("http://upload.example/" + item.img).into(ivCommonTaskIcon)
        tvCommonTitle1.text = item.title
        tvCommonTitle2.text = item.sub_title
        // The listener is set again on every bind, which replaces the one on a recycled row, so a
        // tap always routes to the item now shown.
        holder.itemView.setOnClickListener {
            ModuleRouter.navigate(item.jump_url)
        }
    }
}
