/*
 * Declares the Retrofit call that posts a caller-built request body with a sign header and emits
 * the comment list, wrapped in BusDataDTO inside RespDTO, as an RxJava Observable.
 */
package com.zaltavia.module_common.comment

import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CommentData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface CommentApi{
    //评论记录接口

    @POST("https://video.example/api/Video/generalcommentinfo")
    fun fetchComments(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<BusDataDTO<MutableList<CommentData>>>>

}
