/*
 * Sends the app login request. login turns the request into a string through RetrofitManager,
 * wraps it as a JSON body, and signs it with an MD5 hash. It then calls LoginApi with the
 * signature and body, adding the shared thread and error transformers to the result.
 */
package com.zaltavia.module_login.mvvm.repository

import android.app.Application
import android.util.Log

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseModel
import com.zaltavia.module_login.api.LoginApi
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.module_login.req.LoginReq
import com.zaltavia.utils.coder.MD5Coder

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

class LoginRepository(application: Application?) : BaseModel(application) {
    var api: LoginApi? = RetrofitManager.getInstance().getmRetrofit()
            .create(LoginApi::class.java)

    /**
     * app登录
     */
    fun login(req: LoginReq): Observable<RespDTO<LoginData>>? {
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Signature: MD5 of the JSON body followed by its length
        val sign = MD5Coder.encode(params + params.length)
        Log.e("data", params)
        // Yields null instead of throwing when api is null; the scheduler transformer runs before
        // the exception transformer.
        return api?.login(sign, body)?.compose(RxAdapter.schedulersTransformer())?.compose(RxAdapter.exceptionTransformer())
    }
}
