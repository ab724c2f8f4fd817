/*
 * Lists ClientSampleTaskData and AsoTaskInfo tasks in the item_crowdsourcing layout and hides that
 * layout's type icon for both. convert fills the views according to each item's runtime type, and
 * addData inserts batches and keeps the latest one in asoTasks.
 */
package com.zaltavia.module_findyr.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.yj.mcsdk.module.aso.list.AsoTaskInfo
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.picture.GlideEngine

class MoguAdapter(data: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_crowdsourcing, data) {

    /**
     * This list is replaced on each addData call, so it holds only the most recent batch.
     */
    private var asoTasks = ArrayList<AsoTaskInfo>()


    override fun convert(holder: BaseViewHolder, item: Any) {
        if (item is ClientSampleTaskData) {

            GlideEngine.createGlideEngine().loadImage(
                context,  item.icon,
                holder.getView(R.id.img_head)
            )

            // surplusNum goes through toInt before toString, so a fractional value such as 12.7
            // would display as 12. The search tag is hidden when desc is empty.
            holder.setText(
                R.id.item_title, item.showName
            ).setText(
                R.id.item_descrbe, "剩 "
            ).setVisible(R.id.item_type,false).setText(
                R.id.item_descrbe_residue, item.surplusNum.toInt().toString()
            ).setText(
                R.id.item_tag, "${item.desc}搜索"
            ).setVisible(
                R.id.item_tag,!TextUtils.isEmpty(item.desc)
            ).setText(
                R.id.item_price, "${item.showMoney}${item.cybermoneyName}"
            ).setVisible(R.id.item_add, true)
        }
        if (item is AsoTaskInfo) {

            GlideEngine.createGlideEngine().loadImage(
                context,
                item.appIcon,
                holder.getView(
                    R.id.img_head
                )
            )

            // ASO rows hide the add view that sample rows show, so a recycled view does not carry
            // it over. The tag is hidden when appMarketName is empty.
            holder.setText(
                R.id.item_title, item.appName
            ).setText(
                R.id.item_descrbe, "剩"
            ).setVisible(R.id.item_type,false).setText(
                R.id.item_descrbe_residue, "${item.surplusCount}"
            ).setText(
                R.id.item_tag,"${item.appMarketName}搜索"
            ).setVisible(R.id.item_add,false)
                .setVisible(
               R.id.item_tag,!TextUtils.isEmpty(item.appMarketName)
            ).setText(
                R.id.item_price,item.priceDes
            )
        }

    }

    /**
     * The cast requires an ArrayList. Items enter data at position, and the inserted range is
     * notified from position plus headerLayoutCount, so with two headers, position 0 notifies from
     * 2.
     */
    override fun addData(position: Int, newData: Collection<Any>) {
        this.asoTasks = newData as ArrayList<AsoTaskInfo>
        data.addAll(position, newData)
        notifyItemRangeInserted(position + headerLayoutCount, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }
}
