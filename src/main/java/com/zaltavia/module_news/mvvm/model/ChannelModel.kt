/*
 * Fetches the channel list from the news API as an Rx stream. The Retrofit service is created once
 * per model and is reused by subclasses. Each request turns its parameters into a JSON body, signs
 * them, and applies the shared scheduler and exception transformers.
 */
package com.zaltavia.module_news.mvvm.model

import android.app.Application

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseModel
import com.zaltavia.module_news.api.NewsApi
import com.zaltavia.module_news.data.ChannelData
import com.zaltavia.utils.coder.MD5Coder

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 频道model类
 */
open class ChannelModel(application: Application?) : BaseModel(application) {
    var newsService: NewsApi? = RetrofitManager.getInstance().getmRetrofit().create(NewsApi::class.java)

    fun requestChannels(): Observable<RespDTO<BusDataDTO<List<ChannelData>>>> {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign is the MD5 of the params text followed by its length; for example, params "{}"
        // gives encode("{}2").
        val md5Sign: String = MD5Coder.encode(params + params.length)
        return newsService!!.getChannelConfig(md5Sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
    }
}
