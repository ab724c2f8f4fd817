/*
 * Sends ad-request, ad-complete and app-open reports to the backend through CommonService. Each
 * report is skipped unless TokenManager holds a non-empty token. Otherwise the request object is
 * turned into a string by RetrofitManager.getParams, sent as the JSON body and signed with MD5,
 * and the call is fired with the shared scheduler transformer; any error is logged and not
 * retried.
 */
package com.zaltavia.frame.common.log

import android.util.Log
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.ReportAdReq
import com.zaltavia.frame.api.dto.ReportOpenAppReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.MediaType
import okhttp3.RequestBody

object AdReporter {
    /**
     * Created once, when AdReporter is first used, from the Retrofit instance that RetrofitManager
     * holds at that moment.
     */
    val service = RetrofitManager.getInstance().getmRetrofit().create(
        CommonService::class.java
    )

    @JvmStatic
    fun reportAdRequest(adId: String, type: Int = 1) {
        if (TokenManager.getToken().isNotEmpty()) {
            val params = RetrofitManager.getInstance().getParams(
                ReportAdReq(
                    adId,
                    type
                )
            )
            // The body is the same string that the sign is computed from.
            val body: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
            // request signature: MD5 of the JSON body followed by its length
            val sign = MD5Coder.encode(params + params.length)
            // The returned Disposable is not kept, so the request cannot be cancelled and a
            // success result is ignored.
            service.reprotAdRequest(sign, body).compose(RxAdapter.schedulersTransformer())
                .subscribe({ }, { e -> Log.e("AdReporter", e.toString()) })
        }

    }

    @JvmStatic
    fun reportAdComplete(adId: String, type: Int = 1) {
        if (TokenManager.getToken().isNotEmpty()) {
            val params = RetrofitManager.getInstance().getParams(
                ReportAdReq(
                    adId,
                    type
                )
            )
            val body: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
            // Same signing as reportAdRequest; only the endpoint differs.
            val sign = MD5Coder.encode(params + params.length)
            service.reprotAdComplete(sign, body).compose(RxAdapter.schedulersTransformer())
                .subscribe({ }, { e -> Log.e("AdReporter", e.toString()) })
        }

    }

    @JvmStatic
    fun reportAppOpen() {
        if (TokenManager.getToken().isNotEmpty()) {
            val params = RetrofitManager.getInstance().getParams(
                ReportOpenAppReq(
                    1
                )
            )
            val body: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
            val sign = MD5Coder.encode(params + params.length)
            service.reprotAppOpen(sign, body).compose(RxAdapter.schedulersTransformer())
                .subscribe({ }, { e -> Log.e("AdReporter", e.toString()) })
        }
    }

}
