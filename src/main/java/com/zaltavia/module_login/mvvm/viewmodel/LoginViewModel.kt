/*
 * Runs the login and publishes the result. login builds a LoginReq from the device id, the device
 * model and the given profile fields, then subscribes to the repository's call. Each successful
 * response posts its busData to busLiveData, which observers read as a one-shot event.
 */
package com.zaltavia.module_login.mvvm.viewmodel

import android.app.Application
import android.os.Build

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.module_login.mvvm.repository.LoginRepository
import com.zaltavia.module_login.req.LoginReq
import com.zaltavia.utils.DeviceIdUtils

class LoginViewModel(application: Application, repository: LoginRepository?) : BaseViewModel<LoginRepository>(application, repository) {
    var busLiveData: SingleLiveEvent<LoginData.BusData>? = SingleLiveEvent()
    fun login(open_id: String, nickname: String, headimgurl: String, sex: Int) {
        // The whole chain is skipped silently when model is null.
        model?.login(LoginReq(DeviceIdUtils.getDeviceId(), Build.MODEL, open_id, nickname, headimgurl, sex))?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<LoginData>>(this, true) {
            override fun onNext(it: RespDTO<LoginData>) {
                postBusData(it)
            }

            fun postBusData(it: RespDTO<LoginData>) {
                // Throws if the response has no data; postValue is safe to call from a background
                // thread.
                busLiveData?.postValue(it.data!!.busData)
            }
        })
    }
}
