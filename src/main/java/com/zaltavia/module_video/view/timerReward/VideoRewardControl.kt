/*
 * Runs a timed reward flow for video viewing. start() loads award rules in the background while
 * the shared mHasTodayReward flag is set, and startTimer() either resumes the timer or seeds it
 * with mFinishTime and the saved position. The ITimer callbacks save that position, set up the
 * float window on the first start, and report an award when a timed run ends. rewardAnimation()
 * plays an SVGA animation and restarts the timer when another reward follows. destroy() sets
 * hasDestroy, which the entry points check before doing any work.
 */
package com.zaltavia.module_video.view.timerReward

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dinuscxj.progressbar.CircleProgressBar
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.extensions.SPWithDefault
import com.zaltavia.frame.common.extensions.createWeakReference
import com.zaltavia.module_video.view.timerReward.reportAward as reportAwardRx
import com.zaltavia.frame.common.extensions.launchInBackground
import com.zaltavia.frame.common.extensions.withBackground
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_video.api.VideoApi
import com.zaltavia.module_video.data.AwardRulesData
import com.zaltavia.module_video.taskcenter.TaskCenterDialog2
import com.zaltavia.utils.DoubleClick

import java.lang.ref.WeakReference

class VideoRewardControl(
    val activity: BaseFragment,
    var data: CategoryData.BusData,
    val callback: ITimerFloat.Callback,
    internal val floatWindow: TimerRewardFloatWindow,
    private val timer: ITimer
) : IRewardControl, ITimer.Callback {

    /**
     * Companion fields are shared by every instance, so mHasTodayReward and
     * mNewsShowTodayNoMoneyTimes carry across controls.
     */
    companion object {
        internal var mNewsShowTodayNoMoneyTimes = 0
        private const val timeLimit = 6
        private const val todayNoMoneyLimitTimes = 4
        private var mHasTodayReward = true        //今天是否还能领取奖励
    }

    //请求网络相关
    internal val mVideoService: VideoApi = RetrofitManager.getInstance().getmRetrofit().create(VideoApi::class.java)

    //播放时长
    private var videoTimePosition by SPWithDefault({ "VIDEO_CACHE_TIMER_TIME" }, Float::class.javaObjectType, 0f)

    private val ref: WeakReference<BaseFragment> = createWeakReference(activity)
    private val sUserHideRewardTips by SPWithDefault({ "show_reward" }, Boolean::class.javaObjectType, true)
    private var times by SPWithDefault({ "pop_reward_times" }, Int::class.javaObjectType, 0)
    private var first_watch_new_award by SPWithDefault({ "first_watch_new_award" }, Long::class.javaObjectType, 0L)

    internal var svg: SVGAImageView? = null //奖励动画
    internal var tv_tip: TextView? = null
    internal var progress: CircleProgressBar? = null

    internal var iv_box: ImageView? = null
    internal var iv_go_receive: ImageView? = null
    internal var tv_wait_count: TextView? = null
    internal var tv_today_remain_count: TextView? = null
    internal var ll_count: LinearLayout? = null

    /**
     * mHasNextReward picks which animation plays and whether the timer restarts after it;
     * mFinishTime becomes the timer total in startTimer().
     */
    internal var mHasNextReward = true //有下一个金币
    internal var mFinishTime = 0 //领取金币时长
    private var mIsContinuousTiming = true //是否接着上次的进度计时
    internal var amount = 0

    private val attacher by lazy {
    }
    private var svgaParser: SVGAParser? = null

    /**
     * destroy() sets hasDestroy and start() clears it; hasWindowInit limits the window setup in
     * onTimerStart to once per instance.
     */
    private var hasDestroy: Boolean = false
    private var hasWindowInit: Boolean = false
    private var reportCount = 0
    private var shouldTimeTick = false

    override fun destroy() {
        timer.stopTimer()
        hasDestroy = true
    }

    /**
     * Registering in init means callbacks arrive from the very first timer start.
     */
    init {
        timer.registerTimerCallback(this)
    }

    /**
     * Clearing hasDestroy first lets a destroyed control be started again.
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
     * The check is repeated because this suspend call may run after destroy().
     */
    private suspend fun getAwardRules() {
        if (hasDestroy) return

        withBackground {
            loadAwardRules()
        }
    }

    /**
     * calculateView runs only when the window returns a view for this title.
     */
    private fun initWindow() {
        if (hasDestroy) return
        val anchorView = floatWindow.getView(data.title)
        anchorView?.let {
            floatWindow.calculateView(data.title)
        }
    }

    /**
     * If the timer is already started, resuming keeps its progress. Otherwise the total comes from
     * mFinishTime and the start point from the saved position: for example, mFinishTime 30 with a
     * saved 12.5 starts at 12.5 of 30, or at 0 when mIsContinuousTiming is false.
     */
    internal fun startTimer() {
        if (hasDestroy) return

        if (timer.isStarted) {
            timer.resumeTimer()
        } else {
            timer.setTime(mFinishTime.toFloat())
            timer.setProgress(if (mIsContinuousTiming) videoTimePosition else 0f)
            timer.startTimer()
        }
    }


    /**
     * Only the first call per instance does work. When sUserHideRewardTips is true the window is
     * shown and updated; when it is false the window is dismissed.
     */
    override fun onTimerStart(total: Float, totalTime: Float, id: String) {
        if (hasWindowInit) return
        initWindow()
        if (sUserHideRewardTips) {
            floatWindow.show(data.title)
            floatWindow.update(data.title)
        } else {
            floatWindow.dismiss(data.title)
        }
        hasWindowInit = true
    }

    override fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {
        // Progress at or past the total is stored as 0, so the next continuous start begins fresh:
        // with total 30, progress 30 saves 0 and 29 saves 29.
        videoTimePosition = if (progress >= total) 0f else progress
    }

    override fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {
        videoTimePosition = if (progress >= total) 0f else progress
    }

    /**
     * The position is cleared before the hasDestroy check, so it resets even after destroy().
     */
    override fun onTimerEnd(total: Float, totalTime: Float, id: String) {
        videoTimePosition = 0f
        if (hasDestroy) return
        // A report happens only when both totals are nonzero and DoubleClick.isFastClick() returns
        // true.
        if (total != 0f && totalTime != 0f) { //总时长为0说明不需要自动发奖
            if (DoubleClick.isFastClick()) { //上报金币
                reportAward()
            }
        }
    }

    private fun reportAward() {
        if (hasDestroy) return

        reportAwardRx()
    }

    /**
     * A new parser is built for the current activity on every call. With a next reward, one_circle
     * plays and is cleared on stop; without one, five_circle plays and stays visible.
     */
    internal fun rewardAnimation(bData: AwardRulesData.BusData) {
        if (hasDestroy) return

        svgaParser = SVGAParser(ActivityManager.getInstance().currentActivity())
        val name = if (mHasNextReward) { //还有下一个奖励
            svg?.clearsAfterStop = true
            "one_circle.svga"
        } else { //没有下一个奖励
            svg?.clearsAfterStop = false
            "five_circle.svga"
        }
        svgaParser?.parse(name, object : SVGAParser.ParseCompletion {
            @SuppressLint("SetTextI18n")
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Counters and buttons are hidden and the tip text shown only when svg exists.
                svg?.let {
                    progress?.visibility = View.GONE
                    iv_box?.visibility = View.GONE
                    ll_count?.visibility = View.GONE
                    iv_go_receive?.visibility = View.GONE

                    if (mHasNextReward) {
                        tv_tip?.text = "+1份收益"
                    } else {
                        tv_tip?.text = "领${bData.wait_count}份"
                    }
                    tv_tip?.visibility = View.VISIBLE
                    svg?.setVideoItem(videoItem)
                    // Playback starts from frame 0.
                    svg?.stepToFrame(0, true)
                }
            }

            override fun onError() {
            }
        })
        // The callback is assigned right after the parse call, and parse completion may come
        // later.
        svg?.callback = object : SVGACallback {
            override fun onFinished() {
                // With a next reward, the counters come back showing wait_count and wait_max_count
                // and the timer restarts; otherwise the tip stays visible.
                if (mHasNextReward) {
                    progress?.visibility = View.VISIBLE
                    iv_box?.visibility = View.VISIBLE
                    tv_wait_count?.text = bData.wait_count.toString()
                    tv_today_remain_count?.text = bData.wait_max_count.toString()
                    ll_count?.visibility = View.VISIBLE
                    tv_tip?.visibility = View.GONE
                    iv_go_receive?.visibility = View.VISIBLE

                    startTimer()
                } else {
                    tv_tip?.visibility = View.VISIBLE
                }
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        }
    }

    internal fun alertAcquireCoinsDialog() {
        if (hasDestroy) return

        // dismissDialog is called on a fresh instance, then a new dialog is shown on the current
        // activity.
        TaskCenterDialog2().dismissDialog()

        val mTaskCenterDialog = TaskCenterDialog2()
        mTaskCenterDialog.showTaskDialog(ActivityManager.getInstance().currentActivity())
    }
}
