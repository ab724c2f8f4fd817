/*
 * Binds balance or coin detail records into the same item_income row layout that exchange rows
 * use. It supports load-more paging through LoadMoreModule.
 */
package com.zaltavia.module_mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.IncomeRecordListData

class IncomeAdapter(data: ArrayList<IncomeRecordListData.Data>) :
    BaseQuickAdapter<IncomeRecordListData.Data, BaseViewHolder>(
        R.layout.item_income,
        data
    ), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: IncomeRecordListData.Data) {
        bindIncomeItem(holder, item)
    }

    /**
     * Unlike exchange rows, the title comes from the record's reason. The amount is passed to
     * setText without conversion, so its type must be one that setText accepts.
     */
    protected fun bindIncomeItem(holder: BaseViewHolder, item: IncomeRecordListData.Data) {
        holder
            .setText(R.id.tv_title, item.reason)
            .setText(R.id.tv_time, item.created_at)
            .setText(R.id.tv_income, item.amount)
    }

}
