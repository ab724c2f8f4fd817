/*
 * Retrofit declaration of the call that fetches share content as an Rx Observable.
 */
package com.zaltavia.module_invitation.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_invitation.data.ShareContentData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface InvitationApi {
    /**
     * 获取分享内容
     */
    @POST("https://user.api.app.example/config/share")
    fun fetchShareConfig(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<ShareContentData>>
}
