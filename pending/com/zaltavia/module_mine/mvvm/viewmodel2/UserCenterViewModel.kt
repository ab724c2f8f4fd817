package com.zaltavia.module_mine.mvvm.viewmodel2

import android.app.Application

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseModel
import com.zaltavia.module_mine.api.MineService
import com.zaltavia.module_mine.data.UserCenterConfigData
import com.zaltavia.utils.coder.MD5Coder

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

class UserCenterViewModel(application: Application?) :
    BaseModel(application) {

    var mineService: MineService? =  RetrofitManager.getInstance().getmRetrofit().create(MineService::class.java)

    fun getUserCenterConfig(): Observable<RespDTO<BusDataDTO<UserCenterConfigData>>>? {

        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        val sign = MD5Coder.encode(params + params.length)
        return mineService!!.getUserCenterConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun getSignInfo(): Observable<RespDTO<SignInfoData>> {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        val sign = MD5Coder.encode(params + params.length)

        return mineService!!.getDailySignInfo(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer());
    }

}
