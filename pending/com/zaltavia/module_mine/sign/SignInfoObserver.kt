package com.zaltavia.module_mine.sign

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

class SignInfoObserver(
    private val dialog: AlertDialog,
    private val view: View
) : BaseObserver<Any>() {
    override fun onNext(o: Any) {
        requestSignInfo(o as RespDTO<SignInfoData>)
    }

    fun requestSignInfo(resp: RespDTO<SignInfoData>) {
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The request is signed with the MD5 of the params followed by their length
        val md5 = MD5Coder.encode(params + params.length)
        SignDialogHelper.signService.getEveryDaySign(md5, requestBody)
            .compose(RxAdapter.schedulersTransformer<Any>())
            .compose(RxAdapter.exceptionTransformer<Any>())
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(o: Any) {
                    fillDialog(o as RespDTO<SignInfoData>)
                }

                fun fillDialog(resp: RespDTO<SignInfoData>) {
                    SignDialogHelper.fillSignDialog(dialog, view, resp.data!!.busData)
                }
            })
    }
}
