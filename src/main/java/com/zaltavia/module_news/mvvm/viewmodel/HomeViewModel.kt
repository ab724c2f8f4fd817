/*
 * Loads channels through ChannelModel and publishes them to observers as a one-shot event.
 */
package com.zaltavia.module_news.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_news.data.ChannelData
import com.zaltavia.module_news.mvvm.model.ChannelModel

/**
 * 频道vm
 */
class HomeViewModel(application: Application, model: ChannelModel) : BaseViewModel<ChannelModel>(application, model) {

    //切换频道通知
    var channelsLiveData= SingleLiveEvent<List<ChannelData>>()

    /**
     * 获取频道信息
     */
     fun loadChannels() {
        // The ViewModel is passed to doOnSubscribe and to BaseObserver, which ties the
        // subscription to it; each call starts a new request.
        model!!.requestChannels()
            .doOnSubscribe(this)
            .subscribe(object: BaseObserver<RespDTO<BusDataDTO<List<ChannelData>>>>(this) {
                override fun onNext(rto: RespDTO<BusDataDTO<List<ChannelData>>>) {
                    // postValue can be called from any thread; data must be non-null, or !!
                    // throws.
                    channelsLiveData.postValue(rto.data!!.busData)
                }
            })
    }
}
