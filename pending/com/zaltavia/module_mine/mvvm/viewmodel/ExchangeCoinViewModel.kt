package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_mine.data.CoinsHistoryRecordListData
import com.zaltavia.module_mine.data.ExchangeCoinsData
import com.zaltavia.module_mine.data.IncomeRecordListData
import com.zaltavia.module_mine.mvvm.viewmodel2.ExchangeCoinsViewModel
import com.zaltavia.module_mine.req.ExchangeCoinsReq

/**
 * Coin exchange screen. Refresh and load-more both re-request the coin history.
 */
open class ExchangeCoinViewModel : BaseRefreshViewModel<IncomeRecordListData, ExchangeCoinsViewModel> {

    constructor(app: Application, model: ExchangeCoinsViewModel?) : super(
        app,
        model
    )

    /**
     * Each event carries only the busData part of its response.
     */
    var userInfoEvent: SingleLiveEvent<UserBaseInfoRsp.BusData> = SingleLiveEvent()
    var coinsHistoryEvent: SingleLiveEvent<CoinsHistoryRecordListData.BusData> = SingleLiveEvent()
    var exchangeEvent: SingleLiveEvent<ExchangeCoinsData.BusData> = SingleLiveEvent()

    override fun refresh() {
        // The base refresh runs before the history request; loadMore keeps the same order.
        super.refresh()
        requestCoinsHistory()
    }

    override fun loadMore() {
        super.loadMore()
        requestCoinsHistory()
    }

    override fun isLoadMoreEnabled(): Boolean = true

    override fun isEmpty(): Boolean {
        return true
    }

    override fun isLoading(): Boolean {
        return false
    }

    // 请求用户基本信息
    fun requestUserInfo() {
        // Unlike the history and exchange requests, this observer is built without the view model.
        // A null model skips the request.
        model?.fetchUserBaseInfo()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                userInfoEvent?.postValue(t.data!!.busData)
            }
        })
    }

    fun requestCoinsHistory() {
        model?.coinsHistory?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<CoinsHistoryRecordListData>>(this) {
            override fun onNext(t: RespDTO<CoinsHistoryRecordListData>) {
                coinsHistoryEvent.postValue(t.data!!.busData)
            }
        })
    }

    /**
     * amount goes into ExchangeCoinsReq unchanged. exchangeEvent is posted only from onSuccess.
     */
    fun exchangeCoins(amount: Int) {
        model?.exchangeCoins(ExchangeCoinsReq(amount))?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<ExchangeCoinsData>>(this) {
                override fun onNext(t: RespDTO<ExchangeCoinsData>) {
                    exchangeEvent.postValue(t.data!!.busData)
                }
            })
    }

}
