/*
 * Loads news for one channel id through NewsListModel and posts each result to newsLiveData.
 * Callers set newsId before loading. refresh and loadMore both call their base method and then
 * reload the same list, so neither one pages forward.
 */
package com.zaltavia.module_news.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_news.data.NewsData
import com.zaltavia.module_news.mvvm.model.NewsListModel

/**
 * 新闻信息vm
 */
class NewsDetailsViewModel(application: Application, model: NewsListModel) : BaseRefreshViewModel<Any, NewsListModel>(application, model) {

    //新闻信息通知
    var newsLiveData: SingleLiveEvent<ArrayList<NewsData>> = SingleLiveEvent()

    //调用者自己主动设置频道id
    var newsId = "0"

    /**
     * 获取新闻列表信息
     */
    fun loadNews() {
        model!!.requestNewsList(newsId)
                .doOnSubscribe(this)
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<ArrayList<NewsData>>>>(this) {
                    override fun onNext(rto: RespDTO<BusDataDTO<ArrayList<NewsData>>>) {
                        newsLiveData.postValue(rto.data!!.busData)
                    }
                })
    }

    /**
     * 获取新闻列表信息(自主控制viewModel生命周期)
     */
    fun loadNewsOnce() {
        // Sends the same request as loadNews, but builds the observer without this ViewModel, and
        // its empty onComplete replaces whatever BaseObserver does on completion.
        model!!.requestNewsList(newsId)
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<ArrayList<NewsData>>>>() {
                override fun onNext(rto: RespDTO<BusDataDTO<ArrayList<NewsData>>>) {
                    newsLiveData.postValue(rto.data!!.busData)
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * 下拉刷新
     */
     override fun refresh() {
        // The base refresh is called first, then loadNews sends the request with the current
        // newsId.
        super.refresh()
        loadNews()
    }

    /**
     * 上拉加载（暂未处理）
     */
    override fun loadMore() {
        super.loadMore()
        loadNews()
    }

    /**
     * Always reports empty, whatever newsLiveData holds.
     */
    override fun isEmpty(): Boolean {
        return true
    }

}
