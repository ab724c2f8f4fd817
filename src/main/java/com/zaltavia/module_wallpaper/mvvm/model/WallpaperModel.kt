/*
 * Fetches the wallpaper category list from the network through a Retrofit-built WallpaperApi,
 * applying the shared scheduler and error transformers.
 */
package com.zaltavia.module_wallpaper.mvvm.model

import android.app.Application

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseModel
import com.zaltavia.module_wallpaper.api.WallpaperApi
import com.zaltavia.module_wallpaper.data.WallpaperChannelData

import io.reactivex.Observable

class WallpaperModel(application: Application?) :
    BaseModel(application) {

    /**
     * Built once per model from the shared Retrofit instance.
     */
    var service: WallpaperApi? =
        RetrofitManager.getInstance().getmRetrofit().create(WallpaperApi::class.java)

    fun fetchChannels(): Observable<WallpaperChannelData?> {
        // The two RxAdapter transformers apply threading and error mapping before callers
        // subscribe.
        return service!!.getAllCategories()
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

}
