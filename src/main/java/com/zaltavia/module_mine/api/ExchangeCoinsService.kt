/*
 * Retrofit definitions for the coin exchange endpoints, each returning an RxJava Observable of a
 * payload wrapped in RespDTO. Callers supply the sign header and a prebuilt request body. Because
 * the URLs are absolute, Retrofit does not use its base URL for them.
 */
package com.zaltavia.module_mine.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_mine.data.CoinsHistoryRecordListData
import com.zaltavia.module_mine.data.ExchangeCoinsData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ExchangeCoinsService {
    /**
     * The response parses to CoinsHistoryRecordListData, whose Data items are the rows that
     * ExchangeCoinAdapter renders.
     */
    @POST("https://user.api.example/coinExchangeHistory")
    fun getCoinExchangeHistory(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<CoinsHistoryRecordListData>>

    /**
     * 申请金币兑换
     */
    @POST("https://user.api.example/coinExchange")
    fun exchangeCoin(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<ExchangeCoinsData>>
}
