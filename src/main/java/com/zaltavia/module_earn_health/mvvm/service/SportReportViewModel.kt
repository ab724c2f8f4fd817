/*
 * Builds signed requests that read the health view and report sport activity, through one
 * HealthApi proxy from the shared Retrofit instance. Each method serialises its input with
 * getParams and sends that string as a JSON body. It signs the string with MD5 over body plus
 * length and returns the Observable after the scheduler and exception transformers.
 */
package com.zaltavia.module_earn_health.mvvm.service

import android.app.Application

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseModel
import com.zaltavia.module_earn_health.api.HealthApi
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.data.ReportHealthData
import com.zaltavia.module_earn_health.req.GameSportReq
import com.zaltavia.utils.coder.MD5Coder

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

class SportReportViewModel(application: Application?) : BaseModel(application) {


    /**
     * Both methods use this with !!, so it must not be reassigned to null.
     */
    var service: HealthApi? = RetrofitManager.getInstance().getmRetrofit().create(HealthApi::class.java)


    /**
     * 获取健康信息
     */
    fun fetchHealth(): Observable<RespDTO<HealthViewData>> {
        val request: Map<String, Any>? = null
        val body = RetrofitManager.getInstance().getParams(request)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
        // The sign and the request body come from the same string, so it must not be altered
        // between these two steps.
        val sign = MD5Coder.encode(body + body.length)
        return service!!.fetchHealthView(sign, requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
    }


    /**
     * 运动上报
     */
    fun reportSport(request: GameSportReq): Observable<RespDTO<ReportHealthData>> {
        val body = RetrofitManager.getInstance().getParams(request)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
        val sign = MD5Coder.encode(body + body.length)
        // Sport reports share the reportHealth endpoint with the drink and meal reports, and the
        // GameSportReq fields are what identify them.
        return service!!.reportHealth(sign, requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
    }

}
