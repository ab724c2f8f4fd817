/*
 * Requests the award rules for NewsRewardNewControl and sets up its floating reward widget from
 * the reply. onNext stores the rule values on the control, looks up the widget's views and points
 * their clicks at the coins dialog. It then compares wait_count with wait_max_count to decide
 * whether to start the timer or show the box with the finger animation.
 */
package com.zaltavia.module_news.view.timeReward

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.AwardRulesData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_news.R
import com.zaltavia.utils.coder.MD5Coder
import kotlinx.coroutines.coroutineScope
import okhttp3.MediaType
import okhttp3.RequestBody

suspend fun NewsRewardNewControl.getAwardRules() = coroutineScope {
    // The same params string is sent as the JSON body and also feeds the signature, so both come
    // from this one call.
    val re = RetrofitManager.getInstance().getParams(null)
    val mRequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), re)
    // The first argument is the MD5 of the body text with its length appended: a 20-character body
    // is hashed as the body followed by "20".
    mHomeService.getAwardRules(MD5Coder.encode((re + re.length)), mRequestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<AwardRulesData>>() {
                override fun onNext(t: RespDTO<AwardRulesData>) {
                    // These fields are overwritten on every reply, so the control holds the values
                    // from the latest award-rules response that was handled.
                    val mAwardRulesData = t.data!!.busData
                    mHasNextReward = mAwardRulesData.has_next
                    mFinishTime = mAwardRulesData.browse_time
                    // 记录今日无收益次数
                    NewsRewardNewControl.mNewsShowTodayNoMoneyTimes = mAwardRulesData.today_count
                    amount = mAwardRulesData.amount
                    // Each lookup makes a new floatWindow.getView(data) call. If that call returns
                    // null, the field becomes null and the later ?. calls do nothing.
                    progress = floatWindow.getView(data)?.findViewById<CircleProgressBar>(R.id.progress)
                    ll_tips = floatWindow.getView(data)?.findViewById<LinearLayout>(R.id.ll_tips)
                    tv_time_title = floatWindow.getView(data)?.findViewById<TextView>(R.id.tv_time_title)
                    tv_time_acquire = floatWindow.getView(data)?.findViewById<TextView>(R.id.tv_time_acquire)
                    iv_box = floatWindow.getView(data)?.findViewById<ImageView>(R.id.iv_box)
                    iv_package = floatWindow.getView(data)?.findViewById<ImageView>(R.id.iv_package)
                    lottie_package = floatWindow.getView(data)?.findViewById<LottieAnimationView>(R.id.lottie_package)
                    iv_finger = floatWindow.getView(data)?.findViewById<ImageView>(R.id.iv_finger)
                    ll_count = floatWindow.getView(data)?.findViewById<LinearLayout>(R.id.ll_count)
                    tv_wait_count = floatWindow.getView(data)?.findViewById<TextView>(R.id.tv_wait_count)
                    tv_today_remain_count = floatWindow.getView(data)?.findViewById<TextView>(R.id.tv_today_remain_count)
                    // All four views open the same coins dialog, so tapping the box, package,
                    // animation or time text does the same thing.
                    iv_box?.setOnClickListener { alertAcquireCoinsDialog() }
                    iv_package?.setOnClickListener { alertAcquireCoinsDialog() }
                    lottie_package?.setOnClickListener { alertAcquireCoinsDialog() }
                    tv_time_acquire?.setOnClickListener { alertAcquireCoinsDialog() }

                    tv_wait_count?.setText(mAwardRulesData.wait_count.toString())
                    tv_today_remain_count?.setText(mAwardRulesData.wait_max_count.toString())

                    // The Lottie view is hidden on every reply, and only the box or the package
                    // image is chosen below.
                    lottie_package?.visibility = View.GONE

                    // With wait_count 3 and wait_max_count 3, the equal branch shows the box and
                    // finger and sets progress to 0. With 2 and 3, the package is shown and the
                    // timer starts.
                    if (mAwardRulesData.wait_count <= mAwardRulesData.wait_max_count) {
                        iv_box?.visibility = View.GONE
                        iv_package?.visibility = View.VISIBLE
                        iv_finger?.visibility = View.GONE

                        if (mAwardRulesData.wait_count == mAwardRulesData.wait_max_count) {
                            iv_box?.visibility = View.VISIBLE
                            iv_package?.visibility = View.GONE
                            iv_finger?.visibility = View.VISIBLE
                            floatWindow.show(data)
                            transAnimation2(iv_box!!, iv_finger!!)
                            progress?.setProgress(0)
                        } else {
                            iv_box?.visibility = View.GONE
                            iv_package?.visibility = View.VISIBLE
                            iv_finger?.visibility = View.GONE
                            startTimer()
                        }
                    } else {
                        // 判断是否超过宝箱的上限
                        if (mAwardRulesData.today_count >= mAwardRulesData.day_limit_count) {
                            iv_box?.visibility = View.VISIBLE
                            iv_package?.visibility = View.GONE
                            iv_finger?.visibility = View.VISIBLE
                            floatWindow.show(data)
                            transAnimation2(iv_box!!, iv_finger!!)
                            progress?.setProgress(0)
                        }
                    }
                }
            })
}
