/*
 * Runs a timed reading reward shown in a floating window, where a shared ITimer keeps counting
 * only while the user keeps scrolling a RecyclerView downward. The init block registers this
 * object as the timer's callback and adds a scroll listener that sets shouldTimeTick and
 * lastActionTime; onTimerTick then pauses the timer every timeLimit seconds unless
 * checkShouldClick passes. Progress is written to newsTimePosition on each tick and on destroy, so
 * the next startTimer can resume from it. After a reward, rewardAnimation either plays a Lottie
 * animation and restarts the timer, or shows a box with a looping finger hint. destroy() sets
 * hasDestroy, which makes later window, timer and animation calls return early until start()
 * clears it.
 */
package com.zaltavia.module_news.view.timeReward

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.AwardRulesData
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.core.main.MainActivity as NavigationActivity
import com.zaltavia.frame.common.extensions.createWeakReference
import com.zaltavia.frame.common.extensions.findFromActivity
import com.zaltavia.frame.common.extensions.launchInBackground
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.extensions.sp
import com.zaltavia.frame.common.extensions.withBackground
import com.zaltavia.module_news.taskcenter.TaskCenterDialog
import com.zaltavia.module_news.taskcenter.TaskCenterDialog2
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.GsonUtil
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class NewsRewardNewControl(activity: FragmentActivity,
                           var data: String,
                           val callback: ITimerFloat.Callback,
                           internal val floatWindow: TimerRewardFloatNewWindow,
                           val timer: ITimer) :
    IRewardControl, ITimer.Callback {

    /**
     * Held weakly so the controller does not keep the activity alive; onTimerWindowClick returns
     * at once if the activity has been collected.
     */
    private val ref: WeakReference<FragmentActivity> = createWeakReference(activity)

    internal val mHomeService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    /**
     * Saved timer progress for the round; startTimer resumes from it when continuous timing is on,
     * and it is reset to 0 once a round is complete.
     */
    private var newsTimePosition by sp("news_cache_timer_time", 0f)

    /**
     * When false, the intercept filter and onTimerStart dismiss the floating window instead of
     * showing it.
     */
    private val sUserHideRewardTips by sp("show_reward", true)

    private var times by sp("pop_reward_times", 0)


    private var first_watch_new_award by sp("first_watch_new_award", 0L)

    /**
     * Set by destroy() and cleared by start(); guards against touching views or the timer after
     * teardown.
     */
    private var hasDestroy = false

    /**
     * Lets onTimerStart set up and show the window only the first time it is called for this
     * instance.
     */
    private var hasWindowInit = false

    private val attacher by lazy {
    }

    /**
     * Chooses the branch in rewardAnimation: true plays the package animation and restarts timing,
     * false shows the box with the finger hint.
     */
    internal var mHasNextReward = true

    private var mIsContinuousTiming = true

    /**
     * 进度条
     */
    internal var progress: CircleProgressBar? = null

    internal var tv_time_title: TextView? = null

    internal var tv_time_acquire: TextView? = null

    /**
     * Resolves to 0 when hosted by NavigationActivity and 1 for any other activity, computed on
     * first read.
     */
    private val mPosition by lazy {
        val p = when (activity) {
            is NavigationActivity -> {
                0
            }
            else -> {
                1
            }
        }
        p
    }

    /**
     * Length of one round, passed to timer.setTime only when the timer has not started yet.
     */
    internal var mFinishTime: Int = 0
    internal var amount: Int = 0

    //包
    internal var iv_package: ImageView? = null
    //宝箱
    internal var iv_box: ImageView? = null
    //手指
    internal var iv_finger: ImageView? = null

    internal var tv_today_remain_count: TextView? = null
    /**
     * 等待红包
     */
    internal var tv_wait_count: TextView? = null

    internal var ll_count: LinearLayout? = null
    /**
     * lottie点击动画
     */
    internal var lottie_package: LottieAnimationView? = null

    internal var ll_tips: LinearLayout? = null

    private var mShowTimeOut = true

    /**
     * Updated by every scroll callback; checkShouldClick measures the time since the user last
     * acted from this value.
     */
    private var lastActionTime = System.currentTimeMillis()

    private var reportCount = 0

    /**
     * True only while the latest scroll moved the list down, or always when the activity has no
     * RecyclerView.
     */
    private var shouldTimeTick: Boolean = false



    /**
     * Dialogs are created once and reused; alertAcquireCoinsDialog dismisses each one before
     * showing it again.
     */
    private val taskCenterDialog = TaskCenterDialog()

    private val taskCenterDialog2 = TaskCenterDialog2()

    /**
     * Both animations are built on first use and then reused on every alternation between box and
     * finger.
     */
    private var translateAnimation1: TranslateAnimation?=null


    private var translateAnimation2: TranslateAnimation?=null


    /**
     * Passes only when the last scroll was within timeLimit seconds and the user was scrolling
     * down; toSeconds truncates, so a gap of 6999 ms counts as 6 and still passes, while 7000 ms
     * fails.
     */
    private fun checkShouldClick(): Boolean {
        val timeGap = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastActionTime)
        if (timeGap <= timeLimit && shouldTimeTick) {
            return true
        }
        return false
    }

    init {
        // Registered first so that timer callbacks reach this controller before any timing begins.
        timer.registerTimerCallback(this)

        val recyclerView = activity.findFromActivity<RecyclerView>()
        if (recyclerView == null) {
            // 没有可滚动的列表时直接允许计时
            shouldTimeTick = true
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                lastActionTime = System.currentTimeMillis()
                // A downward scroll resumes the timer only on the change from false to true;
                // upward or zero dy only clears the flag, and the actual pause happens at the next
                // checkpoint in onTimerTick.
                if (dy > 0) {
                    if (!shouldTimeTick) {
                        shouldTimeTick = true
                        timer.resumeTimer()
                    }
                } else {
                    shouldTimeTick = false
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                lastActionTime = System.currentTimeMillis()
                // Stopping the scroll clears the flag without pausing; the timer keeps running
                // until the next timeLimit checkpoint fails checkShouldClick.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    shouldTimeTick = false
                }
            }

        })


        // On each filter call, hides the window if the user has turned reward tips off; the filter
        // itself always returns true.
        timer.addInterceptFilter(fun(_: Long): Boolean {
            if (!sUserHideRewardTips) {
                floatWindow.dismiss(data)
            }
            return true
        })
    }

    override fun destroy() {
        timer.stopTimer()
        hasDestroy = true
    }

    override fun start() {
        hasDestroy = false
        // Award rules are fetched off the main thread, and only while the companion-level
        // mHasTodayReward, which every instance shares, is still true.
        launchInBackground {
            if (mHasTodayReward) {
                getAwardRules()
            }
        }
    }

    private fun initWindow() {
        if (hasDestroy) return
        if (floatWindow.getView(data) == null) {
        } else {
            floatWindow.calculateView(data)
        }
    }

    private fun onTimerWindowClick() {
        val activity = ref.get() ?: return
    }

    /**
     * A started timer is only resumed; a fresh one gets the round length and a start point, e.g.
     * mFinishTime 30 with newsTimePosition 12 starts at 12 of 30.
     */
    internal fun startTimer() {
        if (hasDestroy) return
        if (timer.isStarted()) {
            timer.resumeTimer()
            return
        }
        timer.setTime(mFinishTime.toFloat())
        timer.setProgress(if (mIsContinuousTiming) {
            newsTimePosition
        } else {
            0f
        })
        timer.startTimer()
    }

    override fun onTimerStart(total: Float, totalTime: Float, id: String) {
        if (hasWindowInit) return
        initWindow()
        if (sUserHideRewardTips) {
            floatWindow.show(data)
            floatWindow.update(data)
        } else {
            if (floatWindow.isShown(data)) {
                floatWindow.dismiss(data)
            }
        }
        hasWindowInit = true
    }

    /**
     * Saves partial progress; a finished round is stored as 0 so the next one starts fresh, e.g.
     * 30 of 30 saves 0 and 12 of 30 saves 12.
     */
    override fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {
        newsTimePosition = if (progress >= total) {
            0f
        } else {
            progress
        }
    }

    override fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {
        // This checks whether the round's counted time is a whole multiple of timeLimit, once
        // every timeLimit seconds of ticking.
        if (ITimer.getTimeFrmProgress(progress) % timeLimit == 0.0f) {
            // Only pauses here; resuming is left to onScrolled when the user scrolls down again.
            if (!checkShouldClick()) {
                timer.pauseTimer()
            }
        }
        newsTimePosition = if (progress >= total) {
            0f
        } else {
            progress
        }
    }

    /**
     * The saved position is cleared before the destroyed check, so it resets even after destroy;
     * the award report needs non-zero total and totalTime and a true DoubleClick.isFastClick().
     */
    override fun onTimerEnd(total: Float, totalTime: Float, id: String) {
        newsTimePosition = 0f
        if (hasDestroy) return
        if (total != 0f && totalTime != 0f) {
            if (DoubleClick.isFastClick()) {
                launchInBackground { reportAward() }
            }
        }
    }

    internal fun rewardAnimation(busData: AwardRulesData.BusData) {
        if (hasDestroy) return
        // Empties the progress ring before the next round's UI is shown.
        progress?.progress = 0
        if (mHasNextReward) {
            iv_package?.visibility = View.GONE
            iv_box?.visibility = View.GONE
            iv_finger?.visibility = View.GONE
            lottie_package?.visibility = View.VISIBLE
            lottie_package?.playAnimation()
            tv_time_title?.text = "收益+1份"
            tv_time_acquire?.text = "点击领取>"
            ll_tips?.visibility = View.VISIBLE
            // The tip bubble is hidden again after 3000 ms in both branches.
            postDelayed(3000) {
                ll_tips?.visibility = View.GONE
            }
            // Clears earlier listeners so repeated rewards do not pile up listeners that would
            // each call startTimer.
            lottie_package?.removeAllUpdateListeners()
            lottie_package?.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // A fraction of exactly 1.0 marks the last frame: the static package replaces
                    // the Lottie view, counts are refreshed and timing restarts.
                    if (animation.animatedFraction == 1.0f) {
                        lottie_package?.visibility = View.GONE
                        iv_package?.visibility = View.VISIBLE
                        tv_wait_count?.text = busData.wait_count.toString()
                        tv_today_remain_count?.text = busData.wait_max_count.toString()
                        startTimer()
                    }
                }
            })
        } else {
            lottie_package?.visibility = View.GONE
            iv_package?.visibility = View.GONE
            tv_time_title?.text = "打开宝箱"
            tv_time_acquire?.text = "领取收益>"
            ll_tips?.visibility = View.VISIBLE
            postDelayed(3000) {
                ll_tips?.visibility = View.GONE
            }
            iv_box?.visibility = View.VISIBLE
            iv_finger?.visibility = View.VISIBLE
            tv_wait_count?.text = busData.wait_count.toString()
            tv_today_remain_count?.text = busData.wait_max_count.toString()
            // Starts the box shake; its end listener starts the finger animation, so the two keep
            // alternating.
            transAnimation2(iv_box!!, iv_finger!!)
        }
    }

    /**
     * Parses the navigation config and, for each item whose master_id is 8 or 9, shows the
     * matching task center dialog on the current activity; if both ids are present, both dialogs
     * are shown.
     */
    internal fun alertAcquireCoinsDialog() {
        if (hasDestroy) return
        val navigationData = GsonUtil.GsonToList(ConfigManager.config_navigation, NavigationData.Item::class.java)
        for (item in navigationData){
            if (item.master_id == 8) {
                taskCenterDialog.dismissDialog()
                taskCenterDialog.showDialog(ActivityManager.getInstance().currentActivity())
            }else if (item.master_id == 9){
                taskCenterDialog2.dismissDialog()
                taskCenterDialog2.showDialog(ActivityManager.getInstance().currentActivity())
            }
        }
    }

    /**
     * Moves the finger vertically from -10% to +10% of its height in 800 ms; repeat count 3 in
     * REVERSE mode gives four passes of about 3200 ms before transAnimation2 takes over.
     */
    private fun transAnimation1(iv_finger: ImageView, iv_box: ImageView) {
        if (translateAnimation1 == null) {
            translateAnimation1 = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.1f,
                Animation.RELATIVE_TO_SELF, 0.1f)
            translateAnimation1!!.setDuration(800)
            translateAnimation1!!.setFillBefore(true)
            translateAnimation1!!.setRepeatCount(3)
            translateAnimation1!!.setRepeatMode(Animation.REVERSE)
            translateAnimation1!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    transAnimation2(iv_box, iv_finger)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
        }
        iv_finger.startAnimation(translateAnimation1)
    }

    /**
     * Shakes the box horizontally between -10% and +10% of its width with the same timing; on end
     * it starts transAnimation1, so box and finger take turns.
     */
    internal fun transAnimation2(iv_box: ImageView, iv_finger: ImageView) {
        if (translateAnimation2 == null) {
            translateAnimation2 = TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1f,
                Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f)
            translateAnimation2!!.setDuration(800)
            translateAnimation2!!.setFillBefore(true)
            translateAnimation2!!.setRepeatCount(3)
            translateAnimation2!!.setRepeatMode(Animation.REVERSE)
            translateAnimation2!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    transAnimation1(iv_finger, iv_box)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
        }
        iv_box.startAnimation(translateAnimation2)
    }


    companion object {

        /**
         * Seconds between pause checkpoints in onTimerTick, and the longest gap since the last
         * scroll that checkShouldClick still accepts.
         */
        private const val timeLimit = 6

        private const val todayNoMoneyLimitTimes = 4

        /**
         * Lives in the companion, so one value gates start() for every controller instance in the
         * process.
         */
        private var mHasTodayReward = true

        internal var mNewsShowTodayNoMoneyTimes = 0
    }
}
