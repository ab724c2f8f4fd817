/*
 * Runs the turntable game's two server requests and reports each outcome to its view. Both
 * requests follow the same path: RetrofitManager builds the params text, which is wrapped as a
 * JSON body and signed with MD5. The body is posted through TurntableApi and then passed through
 * the shared scheduler and exception transformers. On success the view gets the response data, and
 * on failure it gets the error message.
 */
package com.zaltavia.game_turntable.a

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.game_turntable.b.TurntableApi
import com.zaltavia.game_turntable.data.GameFinishResult
import com.zaltavia.game_turntable.data.GameValueResult
import com.zaltavia.game_turntable.req.GameOverReq
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

class TurntablePresenter(mView: TurntableContract.View) : TurntableContract.Presenter {
    private val view: TurntableContract.View = mView
    private val TAG = "GVPresenter"

    init {
        // The presenter registers itself with the view when it is constructed, so the view can
        // call requestValue and finishGame without any separate wiring.
        view.attachPresenter(this)
    }

    override fun requestValue() {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of the params text with its own length appended. For example,
        // params "abc" would be signed as "abc3". The same text goes in the body and in the sign
        // header.
        val sign: String = MD5Coder.encode(params + params.length)
        // If create returns null, the safe calls skip the request entirely, and the view is never
        // told of either success or failure.
        RetrofitManager
            .getInstance()
            .create<TurntableApi>(TurntableApi::class.java)
            ?.fetchValue(sign, body)
            ?.compose(RxAdapter.schedulersTransformer<Any>())
            ?.compose(RxAdapter.exceptionTransformer())
            ?.subscribe(object : BaseObserver<Any>() {
                override fun onNext(o: Any) {
                    onValueResult(o as RespDTO<GameValueResult>)
                }

                fun onValueResult(rto: RespDTO<GameValueResult>) {
                    view.showValueResult(rto.data!!)
                }

                override fun onError(e: Throwable) {
                    // The base observer's error handling runs first, and then the view shows the
                    // message, which may be null.
                    super.onError(e)
                    view.showValueError(e.message)
                }
            })
    }

    override fun finishGame(gainGoldCount: Int, gainDiamondCount: Int) {
        // The earned amounts travel inside GameOverReq, so the body and the signature both cover
        // them.
        val params = RetrofitManager.getInstance().getParams(GameOverReq(gainGoldCount, gainDiamondCount))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign: String = MD5Coder.encode(params + params.length)
        RetrofitManager
            .getInstance()
            .create<TurntableApi>(TurntableApi::class.java)
            ?.submitFinish(sign, body)
            ?.compose(RxAdapter.schedulersTransformer<Any>())
            ?.compose(RxAdapter.exceptionTransformer())
            ?.subscribe(object : BaseObserver<Any>() {
                override fun onNext(o: Any) {
                    onFinishResult(o as RespDTO<GameFinishResult>)
                }

                fun onFinishResult(rto: RespDTO<GameFinishResult>) {
                    view.showFinishResult(rto.data!!)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showFinishError(e.message)
                }
            })

    }
}
