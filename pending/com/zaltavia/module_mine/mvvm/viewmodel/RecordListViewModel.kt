package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_mine.data.IncomeRecordListData
import com.zaltavia.module_mine.mvvm.viewmodel2.IncomeRecordViewModel
import com.zaltavia.module_mine.req.RecordListReq

open class RecordListViewModel(application: Application, model: IncomeRecordViewModel?) : BaseRefreshViewModel<IncomeRecordListData, IncomeRecordViewModel>(application, model) {
    var recordType: String? = null
        set(value) {
            field = value
        }
    var incomeRecords = SingleLiveEvent<IncomeRecordListData>()
    var expenseRecords = SingleLiveEvent<IncomeRecordListData>()
    /**
     * Built once from the pageIndex at construction. Both loaders overwrite pageNum before each
     * call, so this same object is reused.
     */
    var request = RecordListReq(pageIndex)

    /**
     * super.refresh() runs first, so the load below reads pageIndex only after the base class has
     * updated it.
     */
    override fun refresh() {
        super.refresh()
        // Only "1" selects income records; any other value, null included, loads expense records.
        if (recordType == "1") {
            loadIncomeRecords()
        } else {
            loadExpenseRecords()
        }
    }

    override fun loadMore() {
        super.loadMore()
        // Same type switch as refresh, run after super.loadMore().
        if (recordType == "1") {
            loadIncomeRecords()
        } else {
            loadExpenseRecords()
        }
    }

    fun loadIncomeRecords() {
        // 设置pageNum为当前pageIndex
        request.pageNum = pageIndex
        model?.queryIncomeRecords(request)
            ?.doOnSubscribe(this)
            ?.subscribe(object : com.zaltavia.frame.common.mvvm.BaseObserver<RespDTO<IncomeRecordListData>>(this){
                override fun onNext(t: RespDTO<IncomeRecordListData>) {
                    incomeRecords.postValue(t.data)
                }
            })
    }

    fun loadExpenseRecords() {
        // 设置pageNum为当前pageIndex
        request.pageNum = pageIndex
        model?.fetchIncomeRecords(request)
            ?.doOnSubscribe(this)
            ?.subscribe(object : com.zaltavia.frame.common.mvvm.BaseObserver<RespDTO<IncomeRecordListData>>(this){
                override fun onNext(t: RespDTO<IncomeRecordListData>) {
                    expenseRecords.postValue(t.data)
                }
            })
    }

    override fun isEmpty(): Boolean {
        return true
    }

    override fun isLoading(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

}
