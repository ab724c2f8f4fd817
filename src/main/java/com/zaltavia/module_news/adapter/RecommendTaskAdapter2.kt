/*
 * Binds recommended tasks to rows of the item_recommend_task2 layout: convert forwards each item
 * to bindItem, which loads the icon from the image host, shows the title and tag, hides the tag
 * container when there is no tag, and routes a row tap through ModuleRouter to the item's
 * jump_url.
 */
package com.zaltavia.module_news.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter
import com.zaltavia.module_news.R

class RecommendTaskAdapter2(data: ArrayList<TaskCenterInfoNewData.Recommend>) :
    BaseQuickAdapter<TaskCenterInfoNewData.Recommend, BaseViewHolder>(R.layout.item_recommend_task2, data), OnItemChildClickListener {

    override fun convert(holder: BaseViewHolder, item: TaskCenterInfoNewData.Recommend) {
        bindItem(holder, item)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }
    /**
     * Holds the item bound at creation so the tap opens that row's jump_url; a new listener is set
     * on every bind.
     */
    private class JumpClickListener(private val item: TaskCenterInfoNewData.Recommend) : View.OnClickListener {

        override fun onClick(v: View?) {
            ModuleRouter.navigate(item.jump_url)
        }
    }
    protected fun bindItem(holder: BaseViewHolder, item: TaskCenterInfoNewData.Recommend) {
        val tvRecommendTaskInfo = holder.getView<TextView>(R.id.tv_recommend_task_info)
        val ivRecommendTaskIcon = holder.getView<ImageView>(R.id.iv_recommend_task_icon)
        val tvRecommendTaskType = holder.getView<TextView>(R.id.tv_recommend_task_type)
        val llType = holder.getView<LinearLayout>(R.id.ll_type)

        // The icon URL is the fixed host prefix plus item.img, so img is expected as a path
        // relative to that host.
        Glide.with(ivRecommendTaskIcon).load("http://images.example/" + item.img).into(ivRecommendTaskIcon)
        tvRecommendTaskInfo.text = item.title
        tvRecommendTaskType.text = item.tag
        // A null or empty tag hides the whole ll_type container instead of leaving a blank label;
        // both branches set visibility because a recycled row may still carry the previous item's
        // state.
        if (item.tag.isNullOrEmpty()) {
            llType.visibility = View.GONE
        } else {
            llType.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener(JumpClickListener(item = item))
    }
}
