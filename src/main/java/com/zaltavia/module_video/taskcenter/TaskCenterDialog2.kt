package com.zaltavia.module_video.taskcenter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_video.R
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The task centre in its second look (navigation page type 9): the balances and the browse coins
 * waiting to be claimed; a claim goes through CoinBalanceObserver, which updates the dialog.
 */
class TaskCenterDialog2 {

    /** Told of a browse-coin claim: is_coin as code, the amount paid as message. */
    interface CoinReceiveCallback {
        fun onCoinReceived(code: Int, message: String)
    }

    var dialog: AlertDialog? = null

    var dialogView: View? = null

    private val commonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    fun showTaskDialog(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_task_center, null)
        dialogView = view
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create().apply {
            setView(view)
            window?.setGravity(Gravity.BOTTOM)
            show()
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismissDialog() }
        view.findViewById<View>(R.id.fl_coin3).setOnClickListener {
            post(ReceiveBrowerCoinNewDataReq()) { sign, body ->
                commonService.receiveCoins(sign, body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer()).subscribe(CoinBalanceObserver(PageResultCallback(), view))
            }
        }
        post(null) { sign, body ->
            commonService.getTaskCenterNewInfo(sign, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                    override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                        val busData = t.data!!.busData
                        view.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
                        view.findViewById<TextView>(R.id.tv_amount).text = busData.balance
                        val waiting = busData.browse.wait_count > 0
                        view.findViewById<View>(R.id.fl_coin3).visibility = if (waiting) View.VISIBLE else View.GONE
                        view.findViewById<TextView>(R.id.tv_coin_tip3).text = busData.browse.wait_count.toString() + "份待领取"
                        view.findViewById<TextView>(R.id.tv_coin_num3).text = busData.browse.amount
                    }
                })
        }
    }

    fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.cancel()
        }
    }

    private fun post(req: Any?, call: (String, RequestBody) -> Unit) {
        val params = RetrofitManager.getInstance().getParams(req)
        call(MD5Coder.encode(params + params.length), RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params))
    }
}
