package com.zaltavia.module_video.view.timerReward

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.launchInBackground
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_video.R
import com.zaltavia.module_video.data.AwardRulesData
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.MediaType
import okhttp3.RequestBody

class VideoRewardNewControl {

    var progress: CircleProgressBar? = null
    var ll_tips: LinearLayout? = null
    var tv_time_title: TextView? = null
    var tv_time_acquire: TextView? = null
    var iv_box: ImageView? = null
    var iv_package: ImageView? = null
    var lottie_package: LottieAnimationView? = null
    var iv_finger: ImageView? = null
    var ll_count: LinearLayout? = null
    var tv_wait_count: TextView? = null
    var tv_today_remain_count: TextView? = null

    suspend fun getAwardRules() {
        val param = RetrofitManager.getInstance().getParams(null)
        val params = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val sign = MD5Coder.encode(param + param.length)

        mVideoService.fetchCookBookBrowseRule(sign, params)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<AwardRulesData>>() {
                override fun onNext(t: RespDTO<AwardRulesData>) {
                    val busData = t.data.busData

                    mHasNextReward = busData.has_next //判断是否还有下一次奖励
                    mFinishTime = busData.browse_time
                    mNewsShowTodayNoMoneyTimes = busData.today_count //读取阅读次数
                    amount = busData.amount

                    progress = floatWindow.getView(getData().title)
                        ?.findViewById<CircleProgressBar>(R.id.progress)
                    ll_tips = floatWindow.getView(getData().title)
                        ?.findViewById<LinearLayout>(R.id.ll_tips)
                    tv_time_title = floatWindow.getView(getData().title)
                        ?.findViewById<TextView>(R.id.tv_time_title)
                    tv_time_acquire = floatWindow.getView(getData().title)
                        ?.findViewById<TextView>(R.id.tv_time_acquire)
                    iv_box = floatWindow.getView(getData().title)
                        ?.findViewById<ImageView>(R.id.iv_box)
                    iv_package = floatWindow.getView(getData().title)
                        ?.findViewById<ImageView>(R.id.iv_package)
                    lottie_package = floatWindow.getView(getData().title)
                        ?.findViewById<LottieAnimationView>(R.id.lottie_package)
                    iv_finger = floatWindow.getView(getData().title)
                        ?.findViewById<ImageView>(R.id.iv_finger)
                    ll_count = floatWindow.getView(getData().title)
                        ?.findViewById<LinearLayout>(R.id.ll_count)
                    tv_wait_count = floatWindow.getView(getData().title)
                        ?.findViewById<TextView>(R.id.tv_wait_count)
                    tv_today_remain_count = floatWindow.getView(getData().title)
                        ?.findViewById<TextView>(R.id.tv_today_remain_count)

                    iv_box?.setOnClickListener {
                        alertAcquireCoinsDialog()
                    }
                    iv_package?.setOnClickListener {
                        alertAcquireCoinsDialog()
                    }
                    lottie_package?.setOnClickListener {
                        alertAcquireCoinsDialog()
                    }
                    tv_time_acquire?.setOnClickListener {
                        alertAcquireCoinsDialog()
                    }

                    tv_wait_count?.text = busData.wait_count.toString()
                    tv_today_remain_count?.text = busData.wait_max_count.toString()

                    lottie_package?.visibility = View.GONE

                    if (busData.wait_count <= busData.wait_max_count) {
                        //等待次数小于等于最大次数
                        iv_box?.visibility = View.GONE
                        iv_package?.visibility = View.VISIBLE
                        iv_finger?.visibility = View.GONE
                        if (busData.wait_count == busData.wait_max_count) {
                            //等待次数达到最大次数，可以领取了
                            iv_box?.visibility = View.VISIBLE
                            iv_package?.visibility = View.GONE
                            iv_finger?.visibility = View.VISIBLE

                            floatWindow.show(getData().title)
                            transAnimation2(iv_box!!, iv_finger!!)
                        } else {
                            iv_box?.visibility = View.GONE
                            iv_package?.visibility = View.VISIBLE
                            iv_finger?.visibility = View.GONE
                            //只有礼包会倒计时
                            startTimer()
                        }



                    } else {
                        //等待次数大于最大次数 则看看 今天是否领取了所有次数
                        if (busData.today_count >= busData.day_limit_count) {
                            iv_box?.visibility = View.VISIBLE
                            iv_package?.visibility = View.GONE
                            iv_finger?.visibility = View.VISIBLE

                            floatWindow.show(getData().title)
                            transAnimation2(iv_box!!, iv_finger!!)
                        }
                    }
                }
            })
    }

    private inner class ReportAwardObserver : BaseObserver<RespDTO<AwardRulesData>>() {
        override fun onNext(t: RespDTO<AwardRulesData>) {
            val busData = t.data.busData
            mHasNextReward = busData.has_next //判断是否还有下一次奖励
            mFinishTime = busData.browse_time
            mNewsShowTodayNoMoneyTimes = busData.today_count //读取阅读次数
            amount = busData.amount
            if (amount > 0)
                launchInBackground {
                    rewardAnimation(busData)
                }
        }
    }

    private inner class RewardAnimationListener(val busData: AwardRulesData.BusData) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            if (animation.animatedFraction == 1f) {
                lottie_package?.visibility = View.GONE
                iv_package?.visibility = View.VISIBLE

                tv_wait_count?.text = busData.wait_count.toString()
                tv_today_remain_count?.text = busData.wait_max_count.toString()

                startTimer()
            }
        }
    }

}
