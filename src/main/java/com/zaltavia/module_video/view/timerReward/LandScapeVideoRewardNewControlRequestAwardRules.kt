/*
 * Requests the reward budget from the video service and sets up the floating reward widget from
 * the reply. The JSON params are posted as the body with an MD5 signature, and the reply passes
 * through the scheduler and exception transformers before reaching onNext. onNext copies the
 * budget fields onto the control and looks up the widget's child views from floatWindow. It routes
 * clicks on the box, the package, the animation and the time label to alertAcquireCoinsDialog. It
 * then either starts the timer or shows the box with its finger animation.
 */
package com.zaltavia.module_video.view.timerReward

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_video.R
import com.zaltavia.module_video.data.AwardRulesData
import com.zaltavia.utils.coder.MD5Coder
import android.view.View
import okhttp3.MediaType
import okhttp3.RequestBody

internal fun LandScapeVideoRewardNewControl.requestAwardRules() {
    val requestJson = RetrofitManager.getInstance().getParams(null)
    val requestBody = RequestBody.create(
        MediaType.get(RetrofitManager.JsonMediaType),
        requestJson
    )
    // The signature input is the JSON text with its decimal length appended; for example, a
    // 42-character body is hashed as the body followed by "42".
    val sign = MD5Coder.encode(requestJson + requestJson.length)
    mVideoService.getRewardsBudget(sign, requestBody)
        .compose(RxAdapter.schedulersTransformer())
        .compose(RxAdapter.exceptionTransformer())
        .subscribe(object : BaseObserver<RespDTO<AwardRulesData>>() {
            override fun onNext(t: RespDTO<AwardRulesData>) {
                // A reply with null data throws here, so none of the fields or views below get
                // updated.
                val busData = t.data!!.busData
                mHasNextReward = busData.has_next
                mFinishTime = busData.browse_time
                LandScapeVideoRewardNewControl.mNewsShowTodayNoMoneyTimes = busData.today_count
                amount = busData.amount
                // Each lookup calls floatWindow.getView(data) again; if that returns null, every
                // view field becomes null and the safe calls below do nothing.
                progress = floatWindow.getView(data)?.findViewById(R.id.progress)
                ll_tips = floatWindow.getView(data)?.findViewById(R.id.ll_tips)
                tv_time_title = floatWindow.getView(data)?.findViewById(R.id.tv_time_title)
                tv_time_acquire = floatWindow.getView(data)?.findViewById(R.id.tv_time_acquire)
                iv_box = floatWindow.getView(data)?.findViewById(R.id.iv_box)
                iv_package = floatWindow.getView(data)?.findViewById(R.id.iv_package)
                lottie_package = floatWindow.getView(data)?.findViewById(R.id.lottie_package)
                iv_finger = floatWindow.getView(data)?.findViewById(R.id.iv_finger)
                ll_count = floatWindow.getView(data)?.findViewById(R.id.ll_count)
                tv_wait_count = floatWindow.getView(data)?.findViewById(R.id.tv_wait_count)
                tv_today_remain_count =
                    floatWindow.getView(data)?.findViewById(R.id.tv_today_remain_count)

                iv_box?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        alertAcquireCoinsDialog()
                    }
                })
                iv_package?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        alertAcquireCoinsDialog()
                    }
                })
                lottie_package?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        alertAcquireCoinsDialog()
                    }
                })
                tv_time_acquire?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        alertAcquireCoinsDialog()
                    }
                })
                tv_wait_count?.text = busData.wait_count.toString()
                tv_today_remain_count?.text = busData.wait_max_count.toString()
                lottie_package?.visibility = View.GONE
                // There are three outcomes: a wait_count below wait_max_count starts the timer, an
                // equal count shows the box, and a higher count shows the box only once
                // today_count reaches day_limit_count. For example, 2 of 3 starts the timer and 3
                // of 3 shows the box.
                if (busData.wait_count <= busData.wait_max_count) {
                    iv_box?.visibility = View.GONE
                    iv_package?.visibility = View.VISIBLE
                    iv_finger?.visibility = View.GONE
                    if (busData.wait_count != busData.wait_max_count) {
                        iv_box?.visibility = View.GONE
                        iv_package?.visibility = View.VISIBLE
                        iv_finger?.visibility = View.GONE
                        //没到上限
                        startTimer()
                    } else {
                        iv_box?.visibility = View.VISIBLE
                        iv_package?.visibility = View.GONE
                        iv_finger?.visibility = View.VISIBLE
                        // The floating window is shown before transAnimation2 runs on the box and
                        // finger views.
                        floatWindow.show(data)
                        transAnimation2(iv_box!!, iv_finger!!)
                        //达到上限
                    }
                } else {
                    // When wait_count exceeds wait_max_count and the daily limit is not yet
                    // reached, only the counters and the hidden animation change.
                    if (busData.today_count >= busData.day_limit_count) {
                        iv_box?.visibility = View.VISIBLE
                        iv_package?.visibility = View.GONE
                        iv_finger?.visibility = View.VISIBLE
                        floatWindow.show(data)
                        transAnimation2(iv_box!!, iv_finger!!)
                    }
                    //到达上限显示宝箱
                }
            }
        })
}
