/*
 * Drives a timed reward float for a video list. It runs an ITimer, shows or hides a floating
 * window when the timer first starts, and when the timer completes it posts a signed reward
 * request; the result goes to a separate observer that is given this control. Construction
 * registers the control as the timer's callback and hooks the fragment's RecyclerView so that
 * scrolling counts as activity. start() then fetches award rules in the background, and
 * startTimer() resumes the countdown or begins it from the saved position. Ticks store progress in
 * videoTimePosition and pause counting after idle time.
 */
package com.zaltavia.module_video.view.timerReward

import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.extensions.createWeakReference
import com.zaltavia.frame.common.extensions.launchInBackground
import com.zaltavia.frame.common.extensions.sp
import com.zaltavia.frame.common.extensions.withBackground
import com.zaltavia.frame.common.extensions.withMain
import com.zaltavia.frame.common.extensions.view.ViewFinder
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_video.api.VideoApi
import com.zaltavia.module_video.data.AwardRulesData
import com.zaltavia.module_video.fragment.VideoMainListFragment
import com.zaltavia.module_video.taskcenter.TaskCenterDialog
import com.zaltavia.module_video.taskcenter.TaskCenterDialog2
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.coder.MD5Coder


import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Every floatWindow call passes data as its key. The timer is shared with whoever supplies it, and
 * this control both listens to it and steers it.
 */
class LandScapeVideoRewardNewControl(
        val activity: BaseFragment,
        var data: String,
        val callback: ITimerFloat.Callback,
        internal val floatWindow: TimerRewardFloatNewWindow,
        private val timer: ITimer
) : IRewardControl, ITimer.Callback {
    // One instance of each, so that dismissDialog closes the dialog this control showed.
    private val taskCenterDialog = TaskCenterDialog()
    private val taskCenterDialog2 = TaskCenterDialog2()

    /**
     * These views start null and are only read here. rewardAnimation skips the animation while
     * either the finger or the box is still null.
     */
    internal var ll_count: LinearLayout? = null
    internal var progress: CircleProgressBar? = null
    internal var tv_time_acquire: TextView? = null
    internal var lottie_package: LottieAnimationView? = null
    private var translateAnimation1: TranslateAnimation? = null
    private var translateAnimation2: TranslateAnimation? = null
    internal var tv_time_title: TextView? = null
    internal var ll_tips: LinearLayout? = null
    internal var tv_today_remain_count: TextView? = null
    internal var tv_wait_count: TextView? = null
    internal var iv_box: ImageView? = null
    internal var iv_finger: ImageView? = null
    internal var iv_package: ImageView? = null
    private var hasDestroy = false
    private var hasWindowInit = false
    /**
     * Built once when the control is constructed, from the Retrofit instance held by
     * RetrofitManager. reportAward reuses it for every request.
     */
    internal val mVideoService = RetrofitManager.getInstance().getmRetrofit().create(VideoApi::class.java)
    private val attacher: Unit by lazy { }
    private val ref = createWeakReference(activity)

    internal var amount: Int = 0
    private var reportCount = 0

    /**
     * Backed by the sp delegate under this key with a default of 0. Ticks write it and startTimer
     * reads it back, so a new timer can pick up where an earlier one stopped.
     */
    private var videoTimePosition: Float by sp("VIDEO_CACHE_TIMER_TIME", 0f)
    private val sUserHideRewardTips: Boolean by sp("show_reward", true)
    private var times: Int by sp("pop_reward_times", 0)
    private var first_watch_new_award: Long by sp("first_watch_new_award", 0L)

    internal var mHasNextReward: Boolean = true
    private var mIsContinuousTiming = true
    /**
     * Starts at construction time, so the first six seconds count as active even before any
     * scroll.
     */
    var lastActionTime = System.currentTimeMillis()
    internal var mFinishTime = 0

    companion object {

        internal var mNewsShowTodayNoMoneyTimes = 0

        private const val todayNoMoneyLimitTimes = 4

        private const val timeLimit = 6
        /**
         * Lives in the companion, so every instance shares one value. start() only requests award
         * rules while it is true.
         */
        private var mHasTodayReward = true
    }


    init {

        // Registering here means onTimerStart, onTimerTick, onTimerEnd and onTimerDestroy reach
        // this control for as long as the timer keeps it.
        timer.registerTimerCallback(this)

        // any scroll counts as user activity; scrolling down also resumes the timer
        ViewFinder.findInFragment<RecyclerView>(activity) { true }?.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                lastActionTime = System.currentTimeMillis()
            }

            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                lastActionTime = System.currentTimeMillis()
                // Only downward scrolls (dy > 0) resume the timer, while a scroll in either
                // direction refreshes lastActionTime.
                if (dy>0){
                    timer.resumeTimer()
                }
            }
        })

        // The lambda always returns true. When show_reward is false, it also dismisses the float
        // window for data.
        timer.addInterceptFilter {
            if (!sUserHideRewardTips) {
                floatWindow.dismiss(data)
            }
            true
        }
    }

    override fun destroy() {

        // Stopping comes before the flag is set. Callbacks still arriving from the stop then see
        // hasDestroy false, while every later entry point returns early.
        timer.stopTimer()
        hasDestroy = true
    }


    override fun start() {
        // Clears the flag set by destroy(), so the same instance can be started again after being
        // destroyed.
        hasDestroy = false
        launchInBackground {
            if (mHasTodayReward){
                getAwardRules()
            }
        }
    }

    /**
     * Truncates to whole seconds. For example, 6999 ms since the last scroll gives 6, which is
     * within the limit; 7000 ms gives 7, which is not, so the next tick pauses the timer.
     */
    private fun checkShouldClick() = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()-lastActionTime)<=timeLimit

    internal suspend fun getAwardRules() {
        if (hasDestroy){
            return
        }
        return withBackground {
            requestAwardRules()
        }

    }

    private fun initWindow() {
        if (hasDestroy){
            return
        }
        // Without a view for data, calculateView is skipped and the window stays unmeasured.
        floatWindow.getView(data)?:return
            floatWindow.calculateView(data)
    }

    internal fun startTimer() {
        if (hasDestroy){
            return
        }
        if (timer.isStarted) {
            timer.resumeTimer()
        } else {
            // mFinishTime is the full duration given to a timer that has not started yet; a
            // started timer keeps its own time.
            timer.setTime(mFinishTime.toFloat())
            // With continuous timing on, a stored 12.5 out of 30 makes the new countdown begin at
            // 12.5; otherwise it begins at 0.
            timer.setProgress(if (mIsContinuousTiming!!) videoTimePosition else 0f)
            timer.startTimer()
        }
    }

    override fun onTimerStart(total: Float, totalTime: Float, id: String) {
        // hasWindowInit is never reset, not even by destroy() or start(), so the window is set up
        // once per instance.
        if (hasWindowInit) {
            return
        }
        initWindow()
        if (sUserHideRewardTips) {
            floatWindow.show(data)
            floatWindow.update(data)
        } else {
            floatWindow.dismiss(data)
        }
        hasWindowInit = true
    }

    override fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {
        // A finished run (progress of at least total, e.g. 30 of 30) stores 0 so the next timer
        // starts fresh, while a partial run such as 12.5 is kept.
        videoTimePosition = if (progress >= total) 0f else progress
    }

    override fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {
        // While the list fragment is visible the timer keeps running regardless of idleness. Only
        // when it is hidden does the idle check decide whether to pause.
        if (VideoMainListFragment.sIsVisible){
            timer.resumeTimer()
        }else{
            // pause when the user has been idle for longer than timeLimit
            if (!checkShouldClick()){
                timer.pauseTimer()
            }
        }
        videoTimePosition = if (progress >= total) 0f else progress
   }

    override fun onTimerEnd(total: Float, totalTime: Float, id: String) {
        videoTimePosition = 0f
        if (hasDestroy){
            return
        }
        // The request is sent only when both totals are non-zero and DoubleClick.isFastClick()
        // returns true, so a timer set with zero time never reports.
        if (total!=0f && totalTime!=0f && DoubleClick.isFastClick()){
            reportAward()
        }
    }

    private fun reportAward() {
        if (hasDestroy){
            return
        }
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of the params string followed by its decimal length; for params
        // of 120 characters, the input is params + "120".
        val sign = MD5Coder.encode(params + params.length)

        // The schedulers and exception transformers are applied before subscribing. The observer
        // receives this control, so the response handling can reach its fields.
        mVideoService.getRewardsVideo(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(LandScapeVideoRewardNewControlReportAwardObserver(this))
    }

    internal suspend fun rewardAnimation(busData: AwardRulesData.BusData) {
        if (hasDestroy){
            return
        }
        // The animation starts on the main thread because views may only be animated there,
        // whereas getAwardRules runs in the background.
        return withMain {
            val finger = iv_finger
            val box = iv_box
            if (finger != null && box != null) {
                transAnimation1(finger, box)
            }
        }
    }

    internal fun alertAcquireCoinsDialog() {
        if (hasDestroy) {
            return
        }
        // Each navigation item with master_id 8 or 9 dismisses its dialog and shows it again on
        // the current activity, so repeated items do not stack copies.
        for (item in GsonUtil.GsonToList(ConfigManager.config_navigation, NavigationData.Item::class.java)) {
            if (item.master_id == 8) {
                taskCenterDialog.dismissDialog()
                taskCenterDialog.showTaskCenterDialog(ActivityManager.getInstance().currentActivity())
                // An item that matched 8 skips the check for 9.
                continue
            }
            if (item.master_id == 9) {
                taskCenterDialog2.dismissDialog()
                taskCenterDialog2.showTaskDialog(ActivityManager.getInstance().currentActivity())
            }
        }
    }


    internal fun transAnimation2(iv_box: ImageView, iv_finger: ImageView) {
        // The animation is built on the first call and reused afterwards. Its listener keeps the
        // views from that first call, so later calls with other views still chain back to the
        // first pair.
        translateAnimation2 = translateAnimation2 ?: TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                -0.1f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0.1f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0f).apply {
            duration = 800
            fillBefore = true
            // Three repeats in reverse mode give four 800 ms passes, 3.2 s in all, swinging
            // between -10% and +10% of the box's own width.
            repeatCount = 3
            repeatMode = Animation.REVERSE
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {
                }

                override fun onAnimationEnd(p0: Animation?) {
                    // Ending this animation restarts the finger animation, so the two alternate
                    // without end until a view's animation is cleared.
                    transAnimation1(iv_finger, iv_box)

                }

                override fun onAnimationStart(p0: Animation?) {
                }

            })
        }
        iv_box.startAnimation(translateAnimation2)
    }

    private fun transAnimation1(iv_finger: ImageView, iv_box: ImageView) {
        // The finger animation is the vertical counterpart of the box shake. It also moves between
        // -10% and +10% of its own height, over four 800 ms passes, and is cached the same way.
        translateAnimation1 = translateAnimation1 ?: TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                -0.1f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0.1f).apply {
            duration = 800
            fillBefore = true
            repeatCount = 3
            repeatMode = Animation.REVERSE
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {
                }

                override fun onAnimationEnd(p0: Animation?) {
                    // Hands the loop back to the box.
                    transAnimation2(iv_box, iv_finger)
                }

                override fun onAnimationStart(p0: Animation?) {
                }

            })
        }
        iv_finger.startAnimation(translateAnimation1)
    }

}
