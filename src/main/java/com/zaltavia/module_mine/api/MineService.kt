/*
 * Retrofit definitions for the user centre. One call fetches the centre's configuration wrapped in
 * RespDTO and BusDataDTO; the other fetches the daily sign-in view data. Both take a sign header
 * and a request body from the caller.
 */
package com.zaltavia.module_mine.api

import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_mine.data.UserCenterConfigData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface MineService {

    /**
     * Adds a BusDataDTO layer inside RespDTO, so callers unwrap twice to reach
     * UserCenterConfigData.
     */
    @POST("https://user.api.example/config/userCenter")
    fun getUserCenterConfig(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<BusDataDTO<UserCenterConfigData>>>


    /**
     * 用户每日签到查看接口
     */
    @POST("https://user.api.example/game/everyDayMarkView")
    fun getDailySignInfo(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<SignInfoData>>
}
