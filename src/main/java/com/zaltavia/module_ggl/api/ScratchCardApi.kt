/*
 * Declares Retrofit POST calls for the scratch card game. Each call sends a sign header and a raw
 * request body, and returns an Observable of a RespDTO-wrapped result.
 */
package com.zaltavia.module_ggl.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_ggl.data.GameOverResult
import com.zaltavia.module_ggl.data.GameValueResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ScratchCardApi {

    /**
     * Playing yields GameOverResult and the view call yields GameValueResult; both URLs are
     * absolute, so Retrofit ignores its base URL for them.
     */
    @POST("https://user.api.app.example/game/scratchCard")
    fun playScratchCard(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<GameOverResult>>

    @POST("https://user.api.app.example/game/scratchCardView")
    fun fetchScratchCardView(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<GameValueResult>>
}
