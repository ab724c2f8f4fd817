/*
 * Declares Retrofit calls for wallpaper listings and categories. Each returns an RxJava Observable
 * of the parsed response, and every query value is passed as a String.
 */
package com.zaltavia.module_wallpaper.api

import com.zaltavia.module_wallpaper.data.WallpaperChannelData
import com.zaltavia.module_wallpaper.data.WallpaperListData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface WallpaperApi {

    //根据条件获取壁纸
    @GET("http://wallpaper.apc.360.cn/index.php")
    fun getWallpapers(@Query("c") c: String, @Query("a") a: String, @Query("cid") cid: String, @Query("start") start: String, @Query("count") count: String, @Query("from") from: String): Observable<WallpaperListData>

    @GET("http://cdn.apc.360.cn/index.php?c=WallPaper&a=getAllCategoriesV2&from=360chrome")
    fun getAllCategories(): Observable<WallpaperChannelData>

}
