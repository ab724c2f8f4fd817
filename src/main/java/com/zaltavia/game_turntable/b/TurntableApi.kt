/*
 * Retrofit endpoints for the turntable game. Both endpoints POST a prepared body, send the
 * signature in the sign header, and return an RxJava Observable of the typed response wrapper.
 * fetchValue loads the game data, and submitFinish reports a finished game.
 */
package com.zaltavia.game_turntable.b

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.game_turntable.data.GameFinishResult
import com.zaltavia.game_turntable.data.GameValueResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface TurntableApi {
    /**
     * Because the URL is absolute, Retrofit uses it in place of the configured base URL.
     */
    @POST("https://user.api.turntable.example/game/turnTableView")
    fun fetchValue(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<GameValueResult>>

    @POST("https://user.api.turntable.example/game/turnTable")
    fun submitFinish(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<GameFinishResult>>
}
