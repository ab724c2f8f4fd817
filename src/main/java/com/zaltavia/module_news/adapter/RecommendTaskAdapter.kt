/*
 * Shows recommended tasks in rows of the item_recommend_task layout; convert passes each item to
 * bindItem, which only makes the whole row open the item's jump_url through ModuleRouter when
 * tapped.
 */
package com.zaltavia.module_news.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter
import com.zaltavia.module_news.R

class RecommendTaskAdapter(data: ArrayList<TaskCenterInfoNewData.Recommend>) :
    BaseQuickAdapter<TaskCenterInfoNewData.Recommend, BaseViewHolder>(R.layout.item_recommend_task, data), OnItemChildClickListener {

    override fun convert(holder: BaseViewHolder, item: TaskCenterInfoNewData.Recommend) {
        bindItem(holder, item)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }
    private class JumpClickListener(private val item: TaskCenterInfoNewData.Recommend) : View.OnClickListener {

        override fun onClick(v: View?) {
            ModuleRouter.navigate(item.jump_url)
        }
    }
    /**
     * No field of the item is written into the row's views, so whatever the row displays comes
     * from the layout alone; only the tap target depends on the item.
     */
    protected fun bindItem(holder: BaseViewHolder, item: TaskCenterInfoNewData.Recommend) {
        holder.itemView.setOnClickListener(JumpClickListener(item = item))
    }
}
