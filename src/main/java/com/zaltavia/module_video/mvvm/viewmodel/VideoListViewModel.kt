/*
 * Loads a paged video list for one category, the category list and a floating-window configuration
 * through VideoModel, and posts each unwrapped result to its own SingleLiveEvent for the view to
 * observe. Paging comes from BaseRefreshViewModel: refresh and loadMore move pageIndex there and
 * then reload videos, so categoryId and pageIndex together pick the page fetched.
 */
package com.zaltavia.module_video.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_video.data.VideoBean
import com.zaltavia.module_video.data.VideoCategoryData
import com.zaltavia.module_video.data.VideoData
import com.zaltavia.module_video.data.WindowFloatConfigData
import com.zaltavia.module_video.mvvm.viewmodel2.VideoModel
import com.zaltavia.module_video.req.VideoReq

class VideoListViewModel(application: Application, model: VideoModel?) : BaseRefreshViewModel<VideoBean, VideoModel>(application, model) {
    var videos = SingleLiveEvent<ArrayList<VideoData>>()
    var categories = SingleLiveEvent<List<VideoCategoryData>>()
    var floatConfig = SingleLiveEvent<WindowFloatConfigData.BusData>()

    /**
     * Category sent with every video request; set it before refresh so the first page comes from
     * the new category.
     */
    var categoryId = "0"

    fun loadVideos() {
        // Reads categoryId and pageIndex at call time; the response arrives typed as Any and is
        // cast in onNext to the shape handleVideos expects.
        model!!.requestVideoList(VideoReq(categoryId, pageIndex))
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<Any>(this) {
                override fun onNext(t: Any) {
                    handleVideos(t as RespDTO<BusDataDTO<ArrayList<VideoData>>>)
                }
            })
    }

    fun loadCategories() {
        model!!.requestCategoryList()
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<Any>(this) {
                override fun onNext(t: Any) {
                    handleCategories(t as RespDTO<BusDataDTO<List<VideoCategoryData>>>)
                }
            })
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

    /**
     * Takes busData from the response's data and posts it, so this can run off the main thread; a
     * null data fails the !! before anything is posted.
     */
    private fun handleVideos(rto: RespDTO<BusDataDTO<ArrayList<VideoData>>>) {
        videos.postValue(rto.data!!.busData)
    }

    private fun handleCategories(rto: RespDTO<BusDataDTO<List<VideoCategoryData>>>) {
        categories.postValue(rto.data!!.busData)
    }

    private fun handleFloatConfig(t: RespDTO<WindowFloatConfigData>) {
        floatConfig.postValue(t.data!!.busData)
    }

    /**
     * refresh and loadMore both call super first, which sets pageIndex, and then send a VideoReq
     * with categoryId and that page.
     */
    override fun refresh() {
        super.refresh()
        loadVideos()
    }

    override fun loadMore() {
        super.loadMore()
        loadVideos()
    }

    override fun isEmpty(): Boolean = true
}
