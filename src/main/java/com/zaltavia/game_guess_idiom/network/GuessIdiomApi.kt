/*
 * Declares the Retrofit POST calls of the guess-idiom game, each taking a sign header and a
 * prebuilt RequestBody and returning an RxJava Observable of a RespDTO-wrapped result. Every @POST
 * holds a full URL, so Retrofit ignores any base URL for these calls. Questions come from one
 * host, while the init view and the finish call go to another.
 */
package com.zaltavia.game_guess_idiom.network

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.game_guess_idiom.data.GameValueInitResult
import com.zaltavia.game_guess_idiom.data.GameValueResult
import com.zaltavia.game_guess_idiom.data.GaneValueFinishResult

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface GuessIdiomApi {
    /**
     * 获取游戏题目
     */
    @POST("https://game.api.guess-idiom.example/api/games/Idiom/fooddatabycategory")
    fun getGameValue(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<GameValueResult>>


    /**
     * 获取游戏题目数据
     */
    @POST("https://user.api.idiom-user.example/game/guessIdiomsView")
    fun getGameInit(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<GameValueInitResult>>


    /**
     * Uses the same host as getGameInit and returns the Current and Next snapshots.
     */
    @POST("https://user.api.idiom-user.example/game/guessIdioms")
    fun finishGame(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<GaneValueFinishResult>>

}
