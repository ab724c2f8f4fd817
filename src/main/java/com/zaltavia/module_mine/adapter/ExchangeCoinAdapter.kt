/*
 * Binds coin exchange history rows into the item_income layout, which it shares with
 * IncomeAdapter. LoadMoreModule enables load-more paging from the adapter library.
 */
package com.zaltavia.module_mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.CoinsHistoryRecordListData

class ExchangeCoinAdapter(data: ArrayList<CoinsHistoryRecordListData.Data>) :
    BaseQuickAdapter<CoinsHistoryRecordListData.Data, BaseViewHolder>(
        R.layout.item_income,
        data
    ), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: CoinsHistoryRecordListData.Data) {
        bindExchangeItem(holder, item)
    }

    /**
     * Every row gets the same fixed title. Only the time and the amount come from the item, and
     * the amount is converted with toString before display. setText returns the holder, which is
     * what allows the chained calls.
     */
    protected fun bindExchangeItem(holder: BaseViewHolder, item: CoinsHistoryRecordListData.Data) {
        holder
            .setText(R.id.tv_title, "金币兑换")
            .setText(R.id.tv_time, item.created_at)
            .setText(R.id.tv_income, item.amount.toString())
    }

}
