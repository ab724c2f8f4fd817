/*
 * Declares the Retrofit calls the news module makes: one fetches the news list for a category, the
 * other the channel configuration. Both send a sign header and a prebuilt request body, and return
 * an RxJava Observable of the wrapped response.
 */
package com.zaltavia.module_news.api

import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_news.data.ChannelData
import com.zaltavia.module_news.data.NewsData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * 新闻模块
 *
 */
interface NewsApi {

    /**
     * The URL is absolute, so Retrofit ignores any base URL for this call.
     */
    @POST("https://news.api.example/api/News/getnewsbycategory")
    fun getNewsByCategory(@Header("sign") headerParameters: String, @Body url: RequestBody): Observable<RespDTO<BusDataDTO<ArrayList<NewsData>>>>

    @POST("https://user.api.example/config/news")
    fun getChannelConfig(@Header("sign") headerParameters: String, @Body url: RequestBody): Observable<RespDTO<BusDataDTO<List<ChannelData>>>>
}
