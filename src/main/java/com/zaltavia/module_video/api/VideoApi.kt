/*
 * Declares the video module's HTTP calls for Retrofit. Every method is a POST that sends a
 * caller-built sign header and a RequestBody, and returns an RxJava Observable of the response
 * wrapped in RespDTO; the request is made once that Observable is subscribed. The calls cover
 * video configuration and category lists, browse reward rules and payouts, the task center view,
 * floating window settings, timed and click coins, and finishing the new user task. Results are
 * parsed into this module's data classes, such as AwardRulesData, or into shared types such as
 * CategoryData.
 */
package com.zaltavia.module_video.api

import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_video.data.AwardRulesData
import com.zaltavia.module_video.data.CompleteNewerTaskData
import com.zaltavia.module_video.data.ReceiveBrowerCoinsData
import com.zaltavia.module_video.data.ReceiveTimeCoinsData
import com.zaltavia.module_video.data.TaskCenterInfoData
import com.zaltavia.module_video.data.VideoCategoryData
import com.zaltavia.module_video.data.VideoData
import com.zaltavia.module_video.data.WindowFloatConfigData

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * All methods except getVideoList give a full URL, which Retrofit uses as is instead of the base
 * URL. getVideoList's path starts with a slash, so it resolves against the host of the configured
 * base URL and drops any path that base URL has. getRewardsBudget and getRewardsVideo share the
 * AwardRulesData result, and getGeneral and getVideoList share CategoryData.
 */
interface VideoApi {

    /**
     * 获取参数配置
     */
    @POST("https://user.api.example/config/video")

    fun getVideoConfig(@Header("sign") sign: String,
                       @Body body: RequestBody): io.reactivex.Observable<RespDTO<BusDataDTO<List<VideoCategoryData>>>>

    /**
     * 按分类获取视频列表
     */
    @POST("https://video.example/api/Video/bycategoryid")

    fun getVideoByCategory(@Header("sign") sign: String,
                           @Body body: RequestBody): io.reactivex.Observable<RespDTO<BusDataDTO<ArrayList<VideoData>>>>

    /**
     * 通用视频分类数据
     */
    @POST("https://video.example/api/Video/general")

    fun getGeneral(@Header("sign") sign: String,
                   @Body body: RequestBody): io.reactivex.Observable<RespDTO<CategoryData>>

    /**
     * 视频列表
     */
    @POST("/api/Video/videolist")

    fun getVideoList(@Header("sign") sign: String,
                     @Body body: RequestBody): io.reactivex.Observable<RespDTO<CategoryData>>
    /**
     * 获取浏览奖励规则
     */
    @POST("https://user.api.example/task/getCookBookBrowseRule")
    fun getRewardsBudget(@Header("sign") sign: String,
                         @Body body: RequestBody): io.reactivex.Observable<RespDTO<AwardRulesData>>

    /**
     * 获取奖励
     */
    @POST("https://user.api.example/task/cookBookBrowseReward")
    fun getRewardsVideo(@Header("sign") sign: String,
                        @Body body: RequestBody): io.reactivex.Observable<RespDTO<AwardRulesData>>


    /**
     * 任务中心配置
     */
    @POST("https://user.api.example/task/cookBookTaskView")
    fun getCookBookTaskView(@Header("sign") sign: String,
                            @Body body: RequestBody): io.reactivex.Observable<RespDTO<TaskCenterInfoData>>

    /**
     * 浮窗配置
     */
    @POST("https://user.api.example/config/cookBook")
    fun getBrowerFloatWindow(@Header("sign") sign: String,
                             @Body body: RequestBody): io.reactivex.Observable<RespDTO<WindowFloatConfigData>>

    /**
     * 领取时段金币
     */
    @POST("https://user.api.example/task/getTimerCoin")
    fun getTimerCoin(@Header("sign") sign: String,
                           @Body body: RequestBody): io.reactivex.Observable<RespDTO<ReceiveTimeCoinsData>>

    /**
     * 领取浏览金币
     */
    @POST("https://user.api.example/task/getCookBookBrowseRewardClick")
    fun getBrowerClickCoins(@Header("sign") sign: String,
                            @Body body: RequestBody): io.reactivex.Observable<RespDTO<ReceiveBrowerCoinsData>>

    /**
     * 完成新手任务
     */
    @POST("https://user.api.example/task/completeNewUserTask")
    fun completeNewUserTask(@Header("sign") sign: String,
                            @Body body: RequestBody): io.reactivex.Observable<RespDTO<CompleteNewerTaskData>>



}
