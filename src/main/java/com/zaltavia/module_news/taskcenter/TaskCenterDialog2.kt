package com.zaltavia.module_news.taskcenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.video.AdVideoManager
import com.zaltavia.module_news.R
import com.zaltavia.module_news.adapter.CommonTaskAdapter2
import com.zaltavia.module_news.adapter.RecommendTaskAdapter2
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountNewDialog
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 赚金币任务中心弹窗, second look (navigation page type 9): balances, the browse coin, recommended and common tasks.
 */
class TaskCenterDialog2 {

    interface ReceiveCoinCallback {
        fun onCoinResult(is_coin: Int, coin_num: String)
    }

    var dialog: AlertDialog? = null

    private val service = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    fun showDialog(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_task_center2, null)
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).setView(view).create()
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dialog?.cancel() }
        view.findViewById<View>(R.id.tv_withdraw).setOnClickListener(WithdrawNavigator)
        view.findViewById<View>(R.id.tv_exchange).setOnClickListener(ExchangeCoinNavigator)
        dialog?.show()
        loadTaskCenterInfo(context, view)
    }

    fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.cancel()
        }
    }

    private fun loadTaskCenterInfo(context: Context, view: View) {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        service.getTaskCenterNewInfo(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                override fun onNext(dto: RespDTO<TaskCenterInfoNewData>) {
                    val busData = dto.data!!.busData
                    view.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
                    view.findViewById<TextView>(R.id.tv_amount).text = busData.balance
                    val browse = busData.browse
                    view.findViewById<View>(R.id.fl_coin3).visibility = if (browse.wait_count > 0) View.VISIBLE else View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num3).text = browse.amount
                    view.findViewById<TextView>(R.id.tv_coin_tip3).text = browse.wait_count.toString() + "份待领取"
                    view.findViewById<View>(R.id.iv_coin_yes3).setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (browse.multiple == 1) {
                                receiveBrowseCoins(1, view, ShowAcquiredCoins)
                            } else {
                                showDoubleBrowseDialog(context, browse, view)
                            }
                        }
                    }
                    view.findViewById<RecyclerView>(R.id.recycler_recommend).apply {
                        layoutManager = LinearLayoutManager(context)
                        adapter = RecommendTaskAdapter2(busData.today_recommend)
                    }
                    view.findViewById<RecyclerView>(R.id.recycler_base).apply {
                        layoutManager = StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)
                        adapter = CommonTaskAdapter2(busData.common_task)
                    }
                }
            })
    }

    private fun receiveBrowseCoins(multiple: Int, view: View, callback: ReceiveCoinCallback) {
        val params = RetrofitManager.getInstance().getParams(ReceiveBrowerCoinNewDataReq(multiple))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        service.receiveCoins(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(ReceiveCoinsCallback(callback, view))
    }

    private fun showDoubleBrowseDialog(context: Context, browse: TaskCenterInfoNewData.Browse, view: View) {
        DoubleAccountNewDialog.show(context, browse.is_coin, browse.get_amount, browse.multiple, browse.inspire_error_rate,
            object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                }

                override fun clickDouble() {
                    val adVideoManager = AdVideoManager(ActivityManager.getInstance().currentActivity())
                    adVideoManager.setLoadListener(AdLoadReporter())
                    adVideoManager.setRewardListener(object : AdVideoManager.RewardAdListener {
                        override fun onAdShown() {}
                        override fun onAdClosed() {}
                        override fun onAdClicked() {}
                        override fun onAdReward() {
                            receiveBrowseCoins(browse.multiple, view, EmptyReceiveCoinCallback())
                        }
                        override fun onAdSkipped() {}
                        override fun onAdCompleted() {}
                        override fun onAdFailed() {}
                        override fun onAdError() {}
                        override fun onAdReady() {}
                        override fun onAdFinished() {
                            receiveBrowseCoins(1, view, EmptyReceiveCoinCallback())
                        }
                    })
                    adVideoManager.showRewardAd(browse.multiple, view)
                }

                override fun clickAcquire() {
                    receiveBrowseCoins(1, view, EmptyReceiveCoinCallback())
                }
            })
    }

    /** A claim paid straight away shows the coins received. */
    private object ShowAcquiredCoins : ReceiveCoinCallback {
        override fun onCoinResult(is_coin: Int, coin_num: String) {
            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), is_coin, coin_num, object : AccountNewDialog.AccountNewDialogListener {
                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                }

                override fun complete() {
                }
            })
        }
    }
}
