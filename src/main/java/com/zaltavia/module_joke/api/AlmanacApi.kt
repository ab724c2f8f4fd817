/*
 * Declares a Retrofit GET that fetches almanac data for a date and key as an Observable, using an
 * absolute URL.
 */
package com.zaltavia.module_joke.api

import com.zaltavia.module_joke.data.AlanacData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface AlmanacApi {
    @GET("http://v.juhe.cn/laohuangli/d")
    fun queryAlmanac(@Query("date") date: String, @Query("key") key: String): Observable<AlanacData>
}
