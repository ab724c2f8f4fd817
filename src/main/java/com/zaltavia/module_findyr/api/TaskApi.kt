/*
 * Declares Retrofit endpoints for task configuration, search, new-user task steps, audit orders
 * and an advert list. Each one returns an RxJava Observable that sends nothing until it is
 * subscribed. Every path is an absolute address, which Retrofit uses in place of the base URL.
 */
package com.zaltavia.module_findyr.api

import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_findyr.data.AuditMoguData
import com.zaltavia.module_findyr.data.AuditYuWanData
import com.zaltavia.module_findyr.data.DemoTaskData
import com.zaltavia.module_findyr.data.ShouZhuanData
import com.zaltavia.module_findyr.data.ShouZhuanHomeData
import com.zaltavia.module_findyr.data.ZqlSearchData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface TaskApi {

    /**
     * The five endpoints with a sign header take the signature there and their payload as a
     * prebuilt RequestBody. Their replies come wrapped in RespDTO, around a BusDataDTO except for
     * completeStep.
     */
    @POST("https://user.api.app-server.example/config/makeMoney")
    fun makeMoneyConfig(@Header("sign") sign:String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<ShouZhuanData>>>

    /**
     * Search sends no sign header.
     */
    @POST("https://www.yapinweb.xyz/task/api/search")
    fun search(@Body body: RequestBody): Observable<RespDTO<ZqlSearchData>>

    @POST("https://user.api.app-server.example/makeMoneyNewUserTask/View")
    fun newUserTaskView(@Header("sign") sign:String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<ShouZhuanHomeData>>>

    @POST("https://user.api.app-server.example/cpaCpl/Order/mogu")
    fun auditMogu(@Header("sign") sign:String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<List<AuditMoguData>>>>

    @POST("https://user.api.app-server.example/cpaCpl/Order/yuwan")
    fun auditYuWan(@Header("sign") sign:String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<List<AuditYuWanData>>>>

    @POST("https://user.api.app-server.example/makeMoneyNewUserTask/completeStep")
    fun completeStep(@Header("sign") sign:String, @Body body: RequestBody): Observable<RespDTO<Any>>


    /**
     * This is the only GET. Every parameter, including sign and page, goes into the query string
     * as text.
     */
    @GET("https://yuwanapi.xinliangxiang.com/v2/cpa-advert-list/index")
    fun cpaAdvertList(@Query("getAllData") getAllData:String, @Query("appId") appId:String
                      , @Query("mediaUserId") mediaUserId:String, @Query("sign") sign:String, @Query("deviceIdentity") deviceIdentity:String, @Query("page") page:String): Observable<RespDTO<List<DemoTaskData>>>



}
