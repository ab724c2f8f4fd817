package com.zaltavia.module_mine.mvvm.viewmodel2

import android.app.Application

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseModel
import com.zaltavia.module_mine.api.RecordListService
import com.zaltavia.module_mine.data.IncomeRecordListData
import com.zaltavia.module_mine.req.RecordListReq
import com.zaltavia.utils.coder.MD5Coder

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

class IncomeRecordViewModel(application: Application?) :
    BaseModel(application) {
    
    // 余额收益明细
    fun queryIncomeRecords(req: RecordListReq): Observable<RespDTO<IncomeRecordListData>> {
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        val sign = MD5Coder.encode(params + params.length)

        return recordListService!!.getBalanceDetail(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer());
    }

    fun fetchIncomeRecords(req: RecordListReq): Observable<RespDTO<IncomeRecordListData>> {
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        val sign = MD5Coder.encode(params + params.length)

        return recordListService!!.getCoinDetail(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer());
    }
    
    var recordListService: RecordListService? =
        RetrofitManager.getInstance().getmRetrofit().create(RecordListService::class.java)
}
