package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_mine.mvvm.viewmodel2.MineViewModel2

/**
 * Income detail screen. It only fetches the user's base info.
 */
open class IncomeDetailViewModel : BaseViewModel<MineViewModel2> {
    constructor(application: Application, model: MineViewModel2?) : super(application, model)

    var userInfo: SingleLiveEvent<UserBaseInfoRsp.BusData> = SingleLiveEvent()

    fun requestUserInfo() {
        // Does nothing when model is null; busData is posted from onSuccess only.
        model?.fetchUserBaseInfo()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                userInfo?.postValue(t.data!!.busData)
            }
        })
    }
}
