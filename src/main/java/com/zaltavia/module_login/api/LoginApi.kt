/*
 * Declares the Retrofit login call; its reply arrives as an RxJava Observable of wrapped
 * LoginData.
 */
package com.zaltavia.module_login.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_login.data.LoginData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface LoginApi {


    /**
     * The caller builds both the sign header and the body.
     */
    @POST("https://user.api.example/login")
    fun login(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<LoginData>>
}
