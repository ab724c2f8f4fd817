/*
 * Drives a paged video screen that fetches either a short-video feed or a fixed video category,
 * chosen by videoType, and publishes each page's CategoryData through categoryData. refresh and
 * loadMore let BaseRefreshViewModel move pageIndex first, then route to the matching loader;
 * short-video loads also fire finishEvent on success or failure. The floating-window configuration
 * loads separately, and clearEvent fires on destroy.
 */
package com.zaltavia.module_video.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_video.data.VideoBean
import com.zaltavia.module_video.data.VideoCategoryData
import com.zaltavia.module_video.data.VideoData
import com.zaltavia.module_video.data.WindowFloatConfigData
import com.zaltavia.module_video.mvvm.viewmodel2.VideoModel
import com.zaltavia.module_video.req.ShortVideoReq
import com.zaltavia.module_video.req.VideoCategoryReq

class VideoViewModel(application: Application, model: VideoModel?) : BaseRefreshViewModel<VideoBean, VideoModel>(application, model) {

    /**
     * 0 selects the short-video feed in refresh and loadMore; any other value selects the category
     * request.
     */
    var videoType:Int = 0

    var videos = SingleLiveEvent<List<VideoData>>()
    var categories = SingleLiveEvent<List<VideoCategoryData>>()

    var clearEvent = SingleLiveEvent<Void>()

    var categoryData = SingleLiveEvent<CategoryData>()

    var finishEvent = SingleLiveEvent<Void>()

    var floatConfig = SingleLiveEvent<WindowFloatConfigData.BusData>()

    fun loadCategoryVideos() {
        model!!.requestVideoCategory(VideoCategoryReq(categoryName = "视频", pageNum = pageIndex))
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<Any>(this) {
                override fun onNext(t: Any) {
                    handleCategoryData(t as RespDTO<CategoryData>)
                }
            })
    }

    private fun loadShortVideos() {
        // True only for the first page; passed to BaseObserver as its second argument.
        val isFirst = pageIndex == 1
        // The feed's CategoryId is 1 when ConfigManager.appId is "1" and 0 for any other id.
        model!!.requestFineFeed(ShortVideoReq(pageNum = pageIndex, CategoryId = if (ConfigManager.appId=="1") 1 else 0))
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<Any>(this,isFirst) {
                override fun onNext(t: Any) {
                    // Sent before the response is handled, and again in onError, so listeners
                    // learn the request ended on either outcome.
                    finishEvent.sendNull()
                    handleShortVideos(t as RespDTO<CategoryData>)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    finishEvent.sendNull()
                }
            })
    }

    private fun handleCategoryData(rto: RespDTO<CategoryData>) {
        // A null response past the first page shows the empty state, while on page 1 it just posts
        // nothing: pageIndex 3 with null data triggers the empty view, pageIndex 1 does not.
        if (rto.data == null && pageIndex > 1) {
            triggerShowEmpty()
        }
        rto.data?.let {
            categoryData.postValue(it)
        }
    }

    /**
     * Same handling as handleCategoryData, so both feeds land in categoryData rather than videos.
     */
    private fun handleShortVideos(rto: RespDTO<CategoryData>) {
        if (rto.data == null && pageIndex > 1) {
            triggerShowEmpty()
        }
        rto.data?.let {
            categoryData.postValue(it)
        }
    }

    fun loadFloatConfig() {
        model?.requestWindowFloatConfig()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<Any>() {
                override fun onNext(t: Any) {
                    handleFloatConfig(t as RespDTO<WindowFloatConfigData>)
                }
            })
    }

    private fun handleFloatConfig(t: RespDTO<WindowFloatConfigData>) {
        floatConfig.postValue(t.data!!.busData)
    }

    override fun refresh() {
        super.refresh()
        if (videoType==0){
            loadShortVideos()
        }else{
            loadCategoryVideos()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        clearEvent.sendNull()
    }

    override fun loadMore() {
        super.loadMore()
        if (videoType==0){
            loadShortVideos()
        }else{
            loadCategoryVideos()
        }
    }
}
