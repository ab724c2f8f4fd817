/*
 * Adds a category news request to the channel model and reuses its inherited newsService.
 */
package com.zaltavia.module_news.mvvm.model

import android.app.Application

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_news.data.NewsData
import com.zaltavia.module_news.req.NewsListReq
import com.zaltavia.utils.coder.MD5Coder

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 新闻列表信息model类
 */
class NewsListModel(application: Application?) : ChannelModel(application) {

    fun requestNewsList(id: String): Observable<RespDTO<BusDataDTO<ArrayList<NewsData>>>> {
        // The channel id is wrapped in NewsListReq so getParams puts it into the JSON text. That
        // same text, with its length appended, feeds the MD5 sign, so the body and the sign always
        // describe the same parameters.
        val params = RetrofitManager.getInstance().getParams(NewsListReq(id))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val md5Sign: String = MD5Coder.encode(params + params.length)
        return newsService!!.getNewsByCategory(md5Sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
    }

}
