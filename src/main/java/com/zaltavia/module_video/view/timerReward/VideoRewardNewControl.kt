/*
 * Runs a countdown reward float for a video screen. start() fetches the award rules in the
 * background, and the reply does several things: it sets the countdown total, caches the float's
 * views found under data.title, points their clicks at the task-center dialogs, and picks either a
 * counting gift package or a claim box. The timer calls back through ITimer.Callback: the first
 * start shows or hides the float, each tick saves progress through an SPWithDefault property, and
 * the end may report the award. That report's reply refreshes the counts, then either restarts the
 * timer or shows the claim box. hasDestroy is checked at each entry so work arriving after
 * destroy() is dropped.
 */
package com.zaltavia.module_video.view.timerReward

import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.animation.ValueAnimator
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.extensions.SPWithDefault
import com.zaltavia.frame.common.extensions.createWeakReference
import com.zaltavia.frame.common.extensions.launchInBackground
import com.zaltavia.frame.common.extensions.withBackground
import com.zaltavia.frame.common.extensions.withMain
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_video.R
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_video.api.VideoApi
import com.zaltavia.module_video.data.AwardRulesData
import com.zaltavia.module_video.taskcenter.TaskCenterDialog
import com.zaltavia.module_video.taskcenter.TaskCenterDialog2
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.coder.MD5Coder
import java.lang.ref.WeakReference
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 描述: 视频倒计时奖励 - 控制层
 */
class VideoRewardNewControl(val activity: BaseFragment, var data: CategoryData.BusData, val callback: ITimerFloat.Callback, private val floatWindow: TimerRewardFloatNewWindow, private val timer: ITimer) : IRewardControl, ITimer.Callback {
    // One instance of each, so that dismissDialog closes the dialog this control showed.
    private val taskCenterDialog = TaskCenterDialog()
    private val taskCenterDialog2 = TaskCenterDialog2()

    private val attacher by lazy {
    }

    /**
     * Stops the timer and raises hasDestroy, so replies and coroutines still in flight return
     * without touching views; start() clears the flag again.
     */
    override fun destroy() {
        timer.stopTimer()
        hasDestroy = true
    }

    /**
     * mHasTodayReward lives in the companion object, so every instance shares it; when false,
     * start() makes no request at all.
     */
    override fun start() {
        hasDestroy = false
        launchInBackground {
            if (mHasTodayReward) {
                getAwardRules()
            }
        }
    }

    /**
     * The sign is the MD5 of the JSON params followed by their length; params "{}" would be hashed
     * as "{}2". The reply arrives through the observer after the scheduler and exception
     * transformers.
     */
    internal suspend fun getAwardRules() {
        if (hasDestroy) {
            return
        }
        val param = RetrofitManager.getInstance().getParams(null)
        val params = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val sign = MD5Coder.encode(param + param.length)

        mVideoService.getRewardsBudget(sign, params)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<AwardRulesData>>() {
                override fun onNext(t: RespDTO<AwardRulesData>) {
                    // A reply with no data throws here, before any field is updated.
                    val busData = t.data!!.busData

                    mHasNextReward = busData.has_next //判断是否还有下一次奖励
                    mFinishTime = busData.browse_time
                    mNewsShowTodayNoMoneyTimes = busData.today_count //读取阅读次数
                    amount = busData.amount

                    // Each view is looked up again by data.title. If the float has no view for
                    // that title, all fields stay null and the safe calls below do nothing, while
                    // showClaimBox needs iv_box and iv_finger to be non-null.
                    progress = floatWindow.getView(data.title)
                        ?.findViewById<CircleProgressBar>(R.id.progress)
                    ll_tips = floatWindow.getView(data.title)
                        ?.findViewById<LinearLayout>(R.id.ll_tips)
                    tv_time_title = floatWindow.getView(data.title)
                        ?.findViewById<TextView>(R.id.tv_time_title)
                    tv_time_acquire = floatWindow.getView(data.title)
                        ?.findViewById<TextView>(R.id.tv_time_acquire)
                    iv_box = floatWindow.getView(data.title)
                        ?.findViewById<ImageView>(R.id.iv_box)
                    iv_package = floatWindow.getView(data.title)
                        ?.findViewById<ImageView>(R.id.iv_package)
                    lottie_package = floatWindow.getView(data.title)
                        ?.findViewById<LottieAnimationView>(R.id.lottie_package)
                    iv_finger = floatWindow.getView(data.title)
                        ?.findViewById<ImageView>(R.id.iv_finger)
                    ll_count = floatWindow.getView(data.title)
                        ?.findViewById<LinearLayout>(R.id.ll_count)
                    tv_wait_count = floatWindow.getView(data.title)
                        ?.findViewById<TextView>(R.id.tv_wait_count)
                    tv_today_remain_count = floatWindow.getView(data.title)
                        ?.findViewById<TextView>(R.id.tv_today_remain_count)

                    // All four views lead to the same dialogs, so a tap anywhere on these parts of
                    // the float opens alertAcquireCoinsDialog.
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

                    // There are three cases, shown with wait/max/today/limit. With 2/3 the package
                    // shows and the timer starts. With 3/3 the claim box shows. With 4/3, today 5
                    // and limit 5 the box shows. With 4/3 and today 2 of 5, the views keep their
                    // previous state.
                    if (busData.wait_count <= busData.wait_max_count) {
                        //等待次数小于等于最大次数
                        iv_box?.visibility = View.GONE
                        iv_package?.visibility = View.VISIBLE
                        iv_finger?.visibility = View.GONE
                        if (busData.wait_count == busData.wait_max_count) {
                            //等待次数达到最大次数，可以领取了
                            showClaimBox()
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
                            showClaimBox()
                        }
                    }
                }
            })
    }

    companion object {
        /**
         * Companion state is shared across instances; each reply overwrites this from today_count.
         */
        internal var mNewsShowTodayNoMoneyTimes = 0

        private const val todayNoMoneyLimitTimes = 4

        /**
         * 时间限制
         */
        private const val timeLimit = 6

        internal var mHasTodayReward = true //当天能否获得奖励
    }

    /**
     * This holds the amount from the latest reply; ReportAwardObserver runs rewardAnimation only
     * when it is above zero.
     */
    internal var amount = 0

    private var hasDestroy = false

    /**
     * A service is created per instance from the shared Retrofit held by RetrofitManager.
     */
    internal val mVideoService: VideoApi = RetrofitManager.getInstance().getmRetrofit().create(VideoApi::class.java)

    private val ref: WeakReference<BaseFragment> = createWeakReference(activity)

    /**
     * 继续计时
     */
    private var mIsContinuousTiming = true


    /**
     * This is the total handed to timer.setTime; it is refreshed from browse_time by every reply.
     */
    private var mFinishTime: Int = 0

    /**
     * This is saved progress, so a new countdown can resume. It resets to 0 once progress reaches
     * the total: with total 30, a tick at 12 stores 12 and a tick at 30 stores 0.
     */
    private var videoTimePosition: Float by SPWithDefault(
        { "VIDEO_CACHE_TIMER_TIME" },
        Float::class.javaObjectType,
        0f
    )

    /**
     * This keeps onTimerStart's show-or-dismiss work to the first start of this instance.
     */
    private var hasWindowInit = false

    /**
     * When the stored value is true (the default), onTimerStart shows the float; when false, it
     * dismisses it.
     */
    private val sUserHideRewardTips: Boolean by SPWithDefault(
        { "show_reward" },
        Boolean::class.javaObjectType,
        true
    )

    private var times: Int by SPWithDefault(
        { "pop_reward_times" },
        Int::class.javaObjectType,
        0
    )

    private var first_watch_new_award: Long by SPWithDefault(
        { "first_watch_new_award" },
        Long::class.javaObjectType,
        0L
    )


    /**
     * Registering in init means the timer's callbacks reach this control before start() is ever
     * called.
     */
    init {
        timer.registerTimerCallback(this)
    }


    /**
     * The float only recalculates its layout when it already holds a view for this title.
     */
    private fun initWindow() {
        if (hasDestroy) {
            return
        }

        if (floatWindow.getView(data.title) != null) {
            floatWindow.calculateView(data.title)
        }


    }

    /**
     * 开启倒计时
     */
    internal fun startTimer() {
        // A timer that is already running is only resumed, so its total and progress stay as they
        // were even if mFinishTime has since changed.
        if (hasDestroy) {
            return
        }

        if (timer.isStarted) {
            timer.resumeTimer()
            return
        }

        // A fresh start uses the saved position. With mFinishTime 30 and 12 saved, counting begins
        // at 12 of 30; with mIsContinuousTiming false, it begins at 0.
        timer.setTime(mFinishTime.toFloat())
        timer.setProgress(if (mIsContinuousTiming) videoTimePosition else 0f)
        timer.startTimer()
    }

    private var shouldTimeTick = false


    /**
     * Later starts return here, so a user's tips setting is applied only once per instance.
     */
    override fun onTimerStart(total: Float, totalTime: Float, id: String) {
        if (hasWindowInit) {
            return
        }
        //初始化 item
        initWindow()

        if (sUserHideRewardTips) {
            floatWindow.show(data.title)
            floatWindow.update(data.title)
        } else {
            floatWindow.dismiss(data.title)
        }
        hasWindowInit = true
    }

    /**
     * This uses the same saving rule as onTimerTick, so stopping mid-countdown keeps the point
     * reached for the next start.
     */
    override fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {
        videoTimePosition = if (progress >= total) 0f else progress
    }

    override fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {
        videoTimePosition = if (progress >= total) 0f else progress
    }

    /**
     * The saved position is cleared before the hasDestroy check, so a finished countdown is never
     * resumed, even after destroy().
     */
    override fun onTimerEnd(total: Float, totalTime: Float, id: String) {

        videoTimePosition = 0f

        if (hasDestroy) {
            return
        }

        // The award is reported only when both totals are non-zero and DoubleClick.isFastClick()
        // returns true.
        if (total != 0f && totalTime != 0f) {
            if (DoubleClick.isFastClick()) {
                reportAward()
            }
        }


    }

    /**
     * This is signed the same way as getAwardRules; ReportAwardObserver handles the reply.
     */
    private fun reportAward() {
        if (hasDestroy) {
            return
        }
        val trueParams = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), trueParams)
        val md5 = MD5Coder.encode(trueParams + trueParams.length)
        mVideoService.getRewardsVideo(md5, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(ReportAwardObserver())
    }

    /**
     * Both replies update this from has_next.
     */
    internal var mHasNextReward = true

    /**
     * It switches to the main thread via withMain and checks hasDestroy again there, since
     * destroy() may run during the switch. When wait_count equals the max, the claim box shows;
     * any other count, even one above the max, goes to startTimer.
     */
    internal suspend fun rewardAnimation(busData: AwardRulesData.BusData) {
        if (hasDestroy) {
            return
        }
        withMain {
            if (!hasDestroy) {
                tv_wait_count?.text = busData.wait_count.toString()
                tv_today_remain_count?.text = busData.wait_max_count.toString()
                if (busData.wait_count == busData.wait_max_count) {
                    //等待次数达到最大次数，可以领取了
                    showClaimBox()
                } else {
                    startTimer()
                }
            }
        }
    }

    /**
     * The wait count has reached its maximum: the claim box and the finger replace the gift
     * package, and the float is shown.
     */
    private fun showClaimBox() {
        iv_box?.visibility = View.VISIBLE
        iv_package?.visibility = View.GONE
        iv_finger?.visibility = View.VISIBLE

        floatWindow.show(data.title)
        // This starts the endless box and finger loop; both views must already be cached by
        // getAwardRules.
        transAnimation2(iv_box!!, iv_finger!!)
    }

    /**
     * The dialog choice comes from the navigation config list. An item with master_id 8 reopens
     * the first dialog and one with 9 reopens the second, both on the current activity. If both
     * ids are present, both dialogs open; if neither is, nothing happens.
     */
    internal fun alertAcquireCoinsDialog() {
        if (hasDestroy) {
            return
        }
        val items = GsonUtil.GsonToList<NavigationData.Item>(
            ConfigManager.config_navigation,
            NavigationData.Item::class.java
        )
        items.forEach {
            if (it.master_id == 8) {
                taskCenterDialog.dismissDialog()
                taskCenterDialog.showTaskCenterDialog(
                    ActivityManager.getInstance().currentActivity()
                )
            } else if (it.master_id == 9) {
                taskCenterDialog2.dismissDialog()
                taskCenterDialog2.showTaskDialog(
                    ActivityManager.getInstance().currentActivity()
                )
            }
        }
    }


    /**
     * The finger moves vertically from -10% to +10% of its own height for 800 ms, with 3 reverse
     * repeats, giving four passes of about 3.2 s. On end, it hands over to transAnimation2, so the
     * two animations alternate for as long as the views exist.
     */
    private fun transAnimation1(fingerView: ImageView, boxView: ImageView) {
        // The animation and listener are built once. Later calls reuse them, so the listener keeps
        // the views from the first call.
        if (translateAnimation1 == null) {
            translateAnimation1 = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -.1f, Animation.RELATIVE_TO_SELF, .1f
            )
            translateAnimation1!!.setDuration(800L)
            translateAnimation1!!.setFillBefore(true)
            translateAnimation1!!.setRepeatCount(3)
            translateAnimation1!!.setRepeatMode(Animation.REVERSE)
            translateAnimation1!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {}
                override fun onAnimationEnd(p0: Animation?) {
                    transAnimation2(boxView, fingerView)
                }

                override fun onAnimationRepeat(p0: Animation?) {}
            })
        }
        fingerView.startAnimation(translateAnimation1)
    }

    /**
     * This is the box counterpart: a horizontal shake of ±10% of its width with the same timing.
     * Its end starts transAnimation1 on the finger.
     */
    internal fun transAnimation2(boxView: ImageView, fingerView: ImageView) {
        if (translateAnimation2 == null) {
            translateAnimation2 = android.view.animation.TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -.1f, Animation.RELATIVE_TO_SELF, .1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            )
            translateAnimation2!!.setDuration(800L)
            translateAnimation2!!.setFillBefore(true)
            translateAnimation2!!.setRepeatCount(3)
            translateAnimation2!!.setRepeatMode(Animation.REVERSE)
            translateAnimation2!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {}
                override fun onAnimationEnd(p0: Animation?) {
                    transAnimation1(fingerView, boxView)
                }

                override fun onAnimationRepeat(p0: Animation?) {}
            })
        }
        boxView.startAnimation(translateAnimation2)
    }

    /**
     * These view fields stay null until the first award-rules reply fills them in; every use
     * except showClaimBox goes through a safe call.
     */
    private var ll_count: LinearLayout? = null
    internal var tv_wait_count: TextView? = null
    internal var tv_time_acquire: TextView? = null
    internal var ll_tips: LinearLayout? = null
    internal var tv_time_title: TextView? = null
    internal var lottie_package: LottieAnimationView? = null
    internal var tv_today_remain_count: TextView? = null

    internal var iv_finger: ImageView? = null
    internal var progress: CircleProgressBar? = null // 这里可以设置进度
    internal var iv_box: ImageView? = null
    internal var iv_package: ImageView? = null
    private var reportCount = 0

    /**
     * These are created lazily by the two animation methods and reused on every later pass.
     */
    private var translateAnimation1: android.view.animation.TranslateAnimation? = null
    private var translateAnimation2: android.view.animation.TranslateAnimation? = null

    /**
     * It updates the same fields as the rules reply but does not look up the views again. It
     * launches rewardAnimation on a background coroutine, which then switches to the main thread
     * itself.
     */
    private inner class ReportAwardObserver : BaseObserver<RespDTO<AwardRulesData>>() {
        override fun onNext(t: RespDTO<AwardRulesData>) {
            val busData = t.data!!.busData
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

    /**
     * The update at fraction exactly 1 marks the end. At that point it hides the Lottie view,
     * shows the package again, refreshes both counts, and restarts or resumes the timer.
     */
    internal inner class RewardAnimationListener(val busData: AwardRulesData.BusData) :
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
