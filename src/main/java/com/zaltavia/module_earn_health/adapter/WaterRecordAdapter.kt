/*
 * Binds each WaterRecordData item into the item_water_record row layout, writing the record's name
 * and time into two TextViews. BaseQuickAdapter calls convert for each row, and convert hands all
 * of the binding to bindItem.
 */
package com.zaltavia.module_earn_health.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_earn_health.R
import com.zaltavia.module_earn_health.data.WaterRecordData

class WaterRecordAdapter(
        data: ArrayList<WaterRecordData>
) : BaseQuickAdapter<WaterRecordData, BaseViewHolder>(R.layout.item_water_record, data) {

    /**
     * Called by BaseQuickAdapter for every row it binds; the work is done in bindItem.
     */
    override fun convert(holder: BaseViewHolder, item: WaterRecordData) {
        bindItem(holder, item)
    }

    @SuppressLint("SetTextI18n")
    protected fun bindItem(holder: BaseViewHolder, item: WaterRecordData) {
        val recordTitle = holder.getView<TextView>(R.id.tv_drink_record_title)
        val recordTime = holder.getView<TextView>(R.id.tv_drink_record_time)
        // Name and time are shown exactly as stored, with no formatting.
        recordTitle.text = item.name
        recordTime.text = item.time
    }
}
