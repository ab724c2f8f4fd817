package com.zaltavia.module_withdraw.api

import com.zaltavia.frame.api.bean.CurBindInfoRsp
import com.zaltavia.frame.api.config.API
import com.zaltavia.frame.api.dto.RespDTO
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The withdraw page's WeChat binding: the accounts a WeChat is bound to, and binding it. */
interface WithdrawApi {

    @POST(API.URL_HOST_1 + "/getCurBindWxInfo")
    fun getCurBindWxInfo(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<CurBindInfoRsp>>

    @POST(API.URL_HOST_1 + "/bindWx")
    fun postBdingWx(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<Any>>
}
