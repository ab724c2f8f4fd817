package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_mine.data.UserCenterConfigData
import com.zaltavia.module_mine.mvvm.viewmodel2.UserCenterViewModel

/**
 * Profile screen. Each request posts to its own event and does nothing when model is null.
 */
class MineViewModel(
    application: Application,
    model: UserCenterViewModel?
) : BaseViewModel<UserCenterViewModel>(
    application,
    model
) {
    var userInfo: SingleLiveEvent<UserBaseInfoRsp.BusData> = SingleLiveEvent()
    var updateVersion: SingleLiveEvent<UpdateVersionData.BusData> = SingleLiveEvent()
    /**
     * These two events accept null busData, unlike userInfo and updateVersion.
     */
    var userCenterConfig: SingleLiveEvent<UserCenterConfigData?> = SingleLiveEvent()
    var signInfo: SingleLiveEvent<SignInfoData.BusData?> = SingleLiveEvent()

    fun requestUserInfo() {
        // These observers are built without the view model, unlike the history and exchange
        // requests in ExchangeCoinViewModel.
        model?.fetchUserBaseInfo()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                userInfo?.postValue(t.data!!.busData)
            }
        })
    }

    fun requestUpdateVersion() {
        model?.fetchUpdateVersion()?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<UpdateVersionData>>() {
                override fun onNext(t: RespDTO<UpdateVersionData>) {
                    updateVersion?.postValue(t.data!!.busData)
                }
            })
    }

    fun requestUserCenterConfig() {
        model?.userCenterConfig?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<UserCenterConfigData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<UserCenterConfigData>>) {
                    // The response wraps the config in BusDataDTO, so busData here is the
                    // UserCenterConfigData itself.
                    userCenterConfig.postValue(t.data!!.busData)
                }
            })
    }

    fun requestSignInfo() {
        model?.signInfo?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<SignInfoData>>() {
            override fun onNext(t: RespDTO<SignInfoData>) {
                signInfo.postValue(t.data!!.busData)
            }
        })
    }
}
