/*
 * Implements the presenter with three signed requests: game start, a round's data and game end.
 * Each method builds the JSON parameters, wraps them in a JSON body, signs them and calls the API.
 * It then applies the scheduler and exception transformers and subscribes. On success the response
 * data goes to the matching view method. On failure the base observer's handling runs first, then
 * the view's error method.
 */
package com.zaltavia.game_guess_idiom.presenter

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.game_guess_idiom.data.GameValueInitResult
import com.zaltavia.game_guess_idiom.data.GameValueResult
import com.zaltavia.game_guess_idiom.data.GaneValueFinishResult
import com.zaltavia.game_guess_idiom.network.GuessIdiomApi
import com.zaltavia.game_guess_idiom.req.GameOverReq
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

class GuessIdiomPresenterImpl(private val mView: GuessIdiomContract.GuessIdiomView) : GuessIdiomContract.Presenter {

    private val tag = "GVPresenter"

    /**
     * Registers itself with the view on construction, so creating the presenter is enough to
     * connect both sides.
     */
    init {
        mView.setPresenter(this)
    }

    override fun loadInit() {
        val json = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // Request signature: MD5 of the JSON body followed by its length
        val sign = MD5Coder.encode(json + json.length)
        // create may return null; the safe calls then skip the request, so neither view callback
        // runs.
        RetrofitManager.getInstance().create(GuessIdiomApi::class.java)
            ?.getGameInit(sign, body)
            ?.compose(RxAdapter.schedulersTransformer())
            ?.compose(RxAdapter.exceptionTransformer())
            ?.subscribe(object : BaseObserver<RespDTO<GameValueInitResult>>() {
                override fun onNext(rto: RespDTO<GameValueInitResult>) {
                    // Asserts that a successful response carries data, so the view only receives a
                    // non-null result.
                    mView.showInitResult(rto.data!!)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // e.message may be null, which the view's String? parameter accepts.
                    mView.showInitError(e.message)
                }

            })
    }

    override fun loadGameValue() {
        val json = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // Request signature: MD5 of the JSON body followed by its length
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().create(GuessIdiomApi::class.java)
            ?.getGameValue(sign, body)
            ?.compose(RxAdapter.schedulersTransformer())
            ?.compose(RxAdapter.exceptionTransformer())
            ?.subscribe(object : BaseObserver<RespDTO<GameValueResult>>() {
                override fun onNext(rto: RespDTO<GameValueResult>) {
                    mView.showGameValue(rto.data!!)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.showGameValueError(e.message)
                }

            })
    }

    override fun onGameFinish(type: Int,count: Int?) {
        // With the interface default, onGameFinish(2) builds GameOverReq(2, 1); an explicit null
        // count is passed on unchanged.
        val gameInitReqBean = GameOverReq(type, count)
        val json = RetrofitManager.getInstance().getParams(gameInitReqBean)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // Request signature: MD5 of the JSON body followed by its length
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().create(GuessIdiomApi::class.java)
            ?.finishGame(sign, body)
            ?.compose(RxAdapter.schedulersTransformer())
            ?.compose(RxAdapter.exceptionTransformer())
            ?.subscribe(object : BaseObserver<RespDTO<GaneValueFinishResult>>() {
                override fun onNext(rto: RespDTO<GaneValueFinishResult>) {
                    mView.showFinishResult(rto.data!!)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.showFinishError(e.message)
                }

            })
    }

}
