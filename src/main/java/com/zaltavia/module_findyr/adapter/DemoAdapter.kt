/*
 * Lists two kinds of task, DemoTaskData and CpaTaskInfo, in the item_demo_task layout with
 * load-more support. convert fills the views according to each item's runtime type, and addData
 * inserts batches and keeps the latest batch in cpaTasks.
 */
package com.zaltavia.module_findyr.adapter

import android.os.Build
import android.text.Html
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yj.mcsdk.module.cpa.CpaTaskInfo
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.DemoTaskData
import com.zaltavia.utils.picture.GlideEngine

class DemoAdapter(data: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_demo_task, data), LoadMoreModule {
    /**
     * This list is replaced, not appended to, on each addData call, so it holds only the newest
     * batch.
     */
    private var cpaTasks = ArrayList<CpaTaskInfo>()

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Demo rows show the per-day and remaining-days tags plus the add view. The description
        // view's visibility follows adName, not taskDescription.
        if (item is DemoTaskData) {
            GlideEngine.createGlideEngine().loadImage(
                context,
                item.appIcon,
                holder.getView(
                    R.id.img_head
                )
            )
            holder.setText(
                R.id.item_title, item.subtitle
            ).setText(
                R.id.item_descrbe, item.taskDescription
            ).setText(
                R.id.item_tag_1, item.userCurrency + item.currencyName + "/天"
            ).setText(
                R.id.item_tag_2, "可领" + item.remainDay + "天"
            ).setVisible(R.id.item_descrbe, !TextUtils.isEmpty(item.adName)
            ).setVisible(R.id.item_tag_2, true).setVisible(R.id.item_add, true
            ).setText(R.id.item_price, "${item.totalReward}${item.currencyName}");
        }
        // CPA rows reuse tag_1 for the remaining count. They hide tag_2 and the add view, which a
        // recycled demo row may have made visible.
        if (item is CpaTaskInfo) {

            GlideEngine.createGlideEngine().loadImage(
                context,
                item.taskIcon,
                holder.getView(
                    R.id.img_head
                )
            )

            // Html.FROM_HTML_MODE_COMPACT needs API 24. Below that, the older Html.fromHtml
            // overload is used.
            @Suppress("DEPRECATION")
            val introduce = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(item.taskIntroduce, Html.FROM_HTML_MODE_COMPACT)
            else Html.fromHtml(item.taskIntroduce)
            holder.setText(
                R.id.item_title, item.taskName
            ).setText(
                R.id.item_descrbe,
                introduce
            ).setText(
                R.id.item_tag_1,
                "剩" + item.surplusCount
            ).setVisible(
                R.id.item_tag_2,
                false
            ).setVisible(R.id.item_add, false).setText(
                R.id.item_price, item.priceDes
            )
        }
    }

    /**
     * The cast needs newData to be an ArrayList instance, and the element types are not checked.
     * Items are inserted into data at position, and the notification is shifted by
     * headerLayoutCount so header rows are not counted as data: position 3 with one header
     * notifies from adapter position 4.
     */
    override fun addData(position: Int, newData: Collection<Any>) {

        this.cpaTasks = newData as ArrayList<CpaTaskInfo>

        data.addAll(position, newData)

        notifyItemRangeInserted(position + headerLayoutCount, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }
}
