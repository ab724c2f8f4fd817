/*
 * Declares two Retrofit POST calls to absolute URLs, which take precedence over any base URL. Each
 * call sends a sign header with a prebuilt request body and emits the parsed reply as an RxJava
 * Observable wrapped in RespDTO.
 */
package com.zaltavia.module_earn_health.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.data.ReportHealthData

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface HealthApi {

    @POST("https://user.api.example/game/healthy")
    fun reportHealth(@Header("sign") sign: String, @Body requestBody: RequestBody): Observable<RespDTO<ReportHealthData>>

    /**
     * This call is signed the same way as reportHealth; its HealthViewData.BusData is also reused
     * as the next entry of a report reply.
     */
    @POST("https://user.api.example/game/healthyView")
    fun fetchHealthView(@Header("sign") sign: String, @Body requestBody: RequestBody): Observable<RespDTO<HealthViewData>>
}
