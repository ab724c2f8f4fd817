/*
 * Retrofit definitions for the balance and coin detail lists. They post to separate endpoints but
 * parse to the same IncomeRecordListData, so one IncomeAdapter can show either list.
 */
package com.zaltavia.module_mine.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_mine.data.IncomeRecordListData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface RecordListService {
    @POST("https://user.api.example/balanceDetail")
    fun getBalanceDetail(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<IncomeRecordListData>>

    /**
     * Same parameters and response type as getBalanceDetail; only the endpoint differs.
     */
    @POST("https://user.api.example/coinDetail")
    fun getCoinDetail(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<IncomeRecordListData>>
}
