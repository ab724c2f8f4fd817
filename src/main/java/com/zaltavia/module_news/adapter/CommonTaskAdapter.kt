/*
 * Binds each common task record to one row of the item_common_task layout: convert hands every
 * item to bindItem, which loads the icon, fills the title and subtitle, and makes the row open the
 * item's jump_url through ModuleRouter when tapped.
 */
package com.zaltavia.module_news.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter
import com.zaltavia.module_news.R

class CommonTaskAdapter(data: ArrayList<TaskCenterInfoNewData.Common>) :
    BaseQuickAdapter<TaskCenterInfoNewData.Common, BaseViewHolder>(R.layout.item_common_task, data) {

    override fun convert(holder: BaseViewHolder, item: TaskCenterInfoNewData.Common) {
        bindItem(holder, item)
    }
    /**
     * Captures the bound item, so a tap routes to that row's own jump_url; rebinding a recycled
     * row replaces the previous listener with a new one.
     */
    private class JumpClickListener(private val item: TaskCenterInfoNewData.Common) : View.OnClickListener {

        override fun onClick(v: View?) {
            ModuleRouter.navigate(item.jump_url)
        }
    }

    protected fun bindItem(holder: BaseViewHolder, item: TaskCenterInfoNewData.Common) {

        val ivCommonTaskIcon = holder.getView<ImageView>(R.id.iv_common_task_icon)
        val tvCommonTitle = holder.getView<TextView>(R.id.tv_common_title1)
        val tvCommonSubTitle = holder.getView<TextView>(R.id.tv_common_title2)

        // The icon address is the fixed host prefix followed by item.img, so img must be a path
        // relative to that host.
        Glide.with(ivCommonTaskIcon).load("http://images.example/" + item.img).into(ivCommonTaskIcon)
        tvCommonTitle.text = item.title
        tvCommonSubTitle.text = item.sub_title
        holder.itemView.setOnClickListener(JumpClickListener(item = item))
    }
}
