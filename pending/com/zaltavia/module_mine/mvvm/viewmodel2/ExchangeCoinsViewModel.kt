package com.zaltavia.module_mine.mvvm.viewmodel2

import android.app.Application

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseModel
import com.zaltavia.module_mine.api.ExchangeCoinsService
import com.zaltavia.module_mine.data.CoinsHistoryRecordListData
import com.zaltavia.module_mine.data.ExchangeCoinsData
import com.zaltavia.module_mine.req.ExchangeCoinsReq
import com.zaltavia.utils.coder.MD5Coder

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

class ExchangeCoinsViewModel(application: Application?) :
    BaseModel(application) {

    // 获取兑换记录列表
    fun getCoinsHistory(): Observable<RespDTO<CoinsHistoryRecordListData>> {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        val sign = MD5Coder.encode(params + params.length)

        return exchangeService!!.getCoinExchangeHistory(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer());
    }

    // 确认兑换
    fun exchangeCoins(req: ExchangeCoinsReq): Observable<RespDTO<ExchangeCoinsData>> {
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        val sign = MD5Coder.encode(params + params.length)

        return exchangeService!!.exchangeCoin(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer());
    }


    var exchangeService: ExchangeCoinsService? =
        RetrofitManager.getInstance().getmRetrofit().create(ExchangeCoinsService::class.java)
}
