/*
 * Loads wallpaper categories for the screen and publishes them through a single-event live value.
 * loadChannels subscribes to the model's channel request and posts each result to channels.
 * refresh and loadMore only defer to the base class.
 */
package com.zaltavia.module_wallpaper.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_wallpaper.data.WallpaperChannelData
import com.zaltavia.module_wallpaper.mvvm.model.WallpaperModel

class WallpaperViewModel(application: Application, model: WallpaperModel?) :
    BaseRefreshViewModel<Any, WallpaperModel>(application, model) {

    var channels = SingleLiveEvent<WallpaperChannelData?>()

    override fun refresh() {
        super.refresh()
    }

    override fun loadMore() {
        super.loadMore()
    }

    fun loadChannels() {
        // With no model the call is skipped; postValue lets the result arrive from any thread.
        model?.fetchChannels()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<WallpaperChannelData>(this) {
            override fun onNext(t: WallpaperChannelData) {
                onChannels(t)
            }

            fun onChannels(t: WallpaperChannelData) {
                channels.postValue(t)
            }

        })
    }

    /**
     * Always reports empty, whatever has been loaded.
     */
    override fun isEmpty(): Boolean {
        return true
    }
}
