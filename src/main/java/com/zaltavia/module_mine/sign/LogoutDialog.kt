/*
 * Asks the user to confirm logging out. Confirming posts a signed request with no parameters. When
 * a response reaches onNext, the stored token is removed, the dialog closes and every activity
 * tracked by ActivityManager is finished. Declining or tapping outside only closes the dialog.
 */
package com.zaltavia.module_mine.sign

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import okhttp3.MediaType
import okhttp3.RequestBody

object LogoutDialog {
    fun showLogoutDialog(context: Context) {
        val service = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null)
        val tv_yes: TextView = inflate.findViewById(R.id.tv_yes)
        val tv_no: TextView = inflate.findViewById(R.id.tv_no)

        tv_yes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val jsonParams = RetrofitManager.getInstance().getParams(null)
                val body: RequestBody = RequestBody.create(
                    MediaType.get(RetrofitManager.JsonMediaType),
                    jsonParams
                )
                // Signed like the other requests: the MD5 of the JSON body followed by its length,
                // so a body of {} is hashed as {}2.
                val attach_version = jsonParams + jsonParams.length
                val result = MD5Coder.encode(attach_version)
                service.logout(result, body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                        BaseObserver<Any>(){
                        override fun onNext(t: Any) {
                            t as RespDTO<UserBaseInfoRsp>
                            handleLogoutResponse(t)
                        }

                        // Runs for any response delivered to onNext; the response content itself
                        // is never read.
                        private fun handleLogoutResponse(t: RespDTO<UserBaseInfoRsp>){
                            val instance = SPUtils.getInstance("login_data_file")
                            // The token is removed before the activities are finished, so no
                            // stored token remains once the screens close.
                            instance.remove("key_token")
                            builder.cancel()
                            ActivityManager.getInstance().finishAllActivities()
                        }
                    })
            }
        })
        // Declining makes no request and leaves the stored login untouched.
        tv_no.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                builder.cancel()
            }
        })
        builder.setCanceledOnTouchOutside(true)
        builder.setView(inflate)
        val window = builder.window
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        builder.show()

    }
}
