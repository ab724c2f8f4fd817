package com.zaltavia.module_joke.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.model.BaseModel
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_joke.data.CrossTalkData
import com.zaltavia.module_joke.data.Item
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ResUtils

/**
 * The jokes feed: loadJokes reads the joy-data.json asset (a CrossTalkData) off the main thread
 * and posts its items.
 */
class HomeViewModel(application: Application) : BaseRefreshViewModel<Item, BaseModel>(application, null) {

    val itemsEvent = SingleLiveEvent<List<Item>>()

    fun loadJokes() {
        Thread {
            val data = GsonUtil.GsonToBean(ResUtils.getAssets("joy-data.json"), CrossTalkData::class.java)
            itemsEvent.postValue(data?.items ?: emptyList())
        }.start()
    }
}
