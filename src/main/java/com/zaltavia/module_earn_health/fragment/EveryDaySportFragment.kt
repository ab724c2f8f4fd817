/*
 * Renders five timed sport tasks, each with a reward, and moves each task through start, countdown
 * and reward claim by calling the view model. Data arrives through two LiveData streams observed
 * in initData. healthData carries the full task list plus a server time, and busData carries the
 * answer to a reportSport call as a current action plus the next task list. Both streams end in
 * updateSportViews, which rebuilds every button's text, background and click handler from the
 * task's status, and starts the animation and countdown for a task still in progress. Claims go
 * through a plain reward dialog or a double-reward dialog that can play a rewarded video, and each
 * claim path ends in reportSport with action "end". The steps share serverTime, the single
 * countDownTimer, the running and resumable flags, and the fields that hold the sport id and
 * multiple for the dialog and ad callbacks.
 */
package com.zaltavia.module_earn_health.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.airbnb.lottie.LottieAnimationView
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.SoundManager
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.extensions.VideoRewardToasts.scheduleRewardToasts
import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.video.AdLoader
import com.zaltavia.module_ad.video.VideoAdController
import com.zaltavia.module_earn_health.R
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.dialog.NativeAdErrorListener
import com.zaltavia.module_earn_health.dialog.NativeAdShowListener
import com.zaltavia.module_earn_health.mvvm.factory.HealthModelFactory
import com.zaltavia.module_earn_health.mvvm.viewmodel.EveryDaySportViewModel
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.AccountNewDialog
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog

import kotlinx.android.synthetic.main.everyday_sport_fragment.*

import kotlin.jvm.JvmStatic

/**
 * Fragment whose views are reused across every data emission, so each status branch in
 * updateSportViews must reset the text, background and listener it relies on.
 */
class EveryDaySportFragment : BaseMvvmFragment<ViewDataBinding, EveryDaySportViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance(): EveryDaySportFragment {
            return EveryDaySportFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.everyday_sport_fragment
    }

    override fun getViewModelClass(): Class<EveryDaySportViewModel> {
        return EveryDaySportViewModel::class.java
    }

    /**
     * Gets the factory from the activity's application; a null singleton becomes a
     * NullPointerException, so creating the view model fails at once instead of going on without a
     * factory.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        val factory = HealthModelFactory.getInstance(requireActivity().application)
        if (factory != null) {
            return factory;
        }

        throw NullPointerException();
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    /**
     * Holds the one countdown currently shown; startCountDownTimer cancels and replaces it, and
     * onDestroy cancels and clears it.
     */
    private var countDownTimer: SportCountDownTimer? = null

    override fun initData() {
        viewModel?.healthData?.observe(this, Observer {
            // serverTime must be set before updateSportViews runs, because the status-1 branches
            // dereference it with !! to compare it with can_complete_time; a null data payload
            // throws here.
            sport = it.data!!.busData.sport
            serverTime = it.time
            updateSportViews(sport!!)
        })

        // Emitted after reportSport: next holds the refreshed task list and current describes the
        // action just reported. serverTime is not changed here, so the status-1 comparisons in
        // updateSportViews use the time from the latest healthData emission.
        viewModel?.busData?.observe(this, Observer {
            sport = it.next.sport
            updateSportViews(sport!!)
            // When an end is reported with a multiple other than 1, the plain reward dialog shows
            // multiple_amount; its complete() is empty, since this emission already answers an end
            // report.
            if (it.current.inspire_multiple != 1) {
                if (it.current.action == "end") {
                    AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), it.current.is_coin, it.current.multiple_amount, object : AccountNewDialog.AccountNewDialogListener {
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                            loadNativeExpressAd(fl_layout,fl_container)
                        }

                        override fun complete() {

                        }
                    })
                }
            }
            // After a start report, current.id picks the task (1 jump, 2 table tennis, 3 football,
            // 4 basketball, 5 dumbbell). The countdown is that task's can_complete_time minus
            // time_start from next, times 1000 for milliseconds; e.g. 1300 − 1000 = 300 gives
            // 300000 ms, shown as 05:00. updateSportViews above may already have started a timer
            // for the same task from serverTime, and this call cancels and replaces it.
            if (it.current.id == "1") {
                if (it.current.action == "start") {
                    val jump_time =
                        it.next.sport.jump.can_complete_time - it.next.sport.jump.time_start
                    switchSportAnimation("jump",jump_time * 1000 ,it.current.id,it.current.inspire_multiple)
                }
            } else if (it.current.id == "2") {
                if (it.current.action == "start") {
                    val jump_time =
                        it.next.sport.table_tennis.can_complete_time - it.next.sport.table_tennis.time_start
                    switchSportAnimation("table_tennis",jump_time * 1000 ,it.current.id,it.current.inspire_multiple)
                }
            } else if (it.current.id == "3") {
                if (it.current.action == "start") {
                    val jump_time =
                        it.next.sport.football.can_complete_time - it.next.sport.football.time_start
                    switchSportAnimation("football",jump_time * 1000 ,it.current.id,it.current.inspire_multiple)
                }
            } else if (it.current.id == "4") {
                if (it.current.action == "start") {
                    val jump_time =
                        it.next.sport.basketball.can_complete_time - it.next.sport.basketball.time_start
                    switchSportAnimation("basketball",jump_time * 1000 ,it.current.id,it.current.inspire_multiple)
                }
            } else if (it.current.id == "5") {
                if (it.current.action == "start") {
                    val jump_time =
                        it.next.sport.dumbbell.can_complete_time - it.next.sport.dumbbell.time_start
                    switchSportAnimation("dumbbell",jump_time * 1000 ,it.current.id,it.current.inspire_multiple)
                }
            }
        })
    }

    /**
     * Maps a task name to its Lottie asset and heading text, then starts the countdown; a name
     * outside the five cases does nothing, so no timer starts.
     */
    private fun switchSportAnimation(sportName: String, time: Long,id:String,inspire_multiple:Int) {
        when (sportName) {
            "jump" -> {
                lottie.setAnimation("jump.json")
                lottie.playAnimation();

                tv_project_title.text = "正在原地跳"
                startCountDownTimer(time,id,inspire_multiple)
            }
            "basketball" -> {
                lottie.setAnimation("basketball.json")
                lottie.playAnimation();

                tv_project_title.text = "正在打篮球"
                startCountDownTimer(time,id,inspire_multiple)
            }
            "football" -> {
                lottie.setAnimation("football.json")
                lottie.playAnimation();

                tv_project_title.text = "正在踢足球"
                startCountDownTimer(time,id,inspire_multiple)
            }
            "dumbbell" -> {
                lottie.setAnimation("dumbbell.json")
                lottie.playAnimation();

                tv_project_title.text = "正在举哑铃"
                startCountDownTimer(time,id,inspire_multiple)
            }
            "table_tennis" -> {
                lottie.setAnimation("table_tennis.json")
                lottie.playAnimation();
                tv_project_title.text = "正在打乒乓球"
                startCountDownTimer(time,id,inspire_multiple)
            }
        }
    }

    /**
     * Last task list received from either stream; the observers set it and pass it straight to
     * updateSportViews.
     */
    private var sport: HealthViewData.Sport? = null

    /**
     * Only makes the status bar transparent; the observers in initData fill in all content.
     */
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity())
    }

    /**
     * Server clock from the latest healthData emission, in the same unit as can_complete_time; the
     * countdown code multiplies differences of the two by 1000 to get the milliseconds the timer
     * takes.
     */
    private var serverTime: Long? = null

    @SuppressLint("SetTextI18n")
    private fun updateSportViews(sport: HealthViewData.Sport) {
        val jump = sport.jump
        val football = sport.football
        val basketball = sport.basketball
        val dumbbell = sport.dumbbell
        val table_tennis = sport.table_tennis

        // All five buttons are made clickable first, because a status-2 row from an earlier call
        // left its button unclickable and the views are reused.
        tv_jump_complete.isClickable = true
        tv_football_complete.isClickable = true
        tv_basketball_complete.isClickable = true
        tv_dumbbell_complete.isClickable = true
        tv_table_tennis_complete.isClickable = true
        // 原地跳
        tv_jump_coins.text = "+" + jump.amount
        if (jump.status == 0) {
            tv_jump_complete.text = "去运动"
            tv_jump_complete.setBackgroundResource(R.drawable.shape_radius_orange)
            tv_jump_complete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The status snapshot captured in this call must show no task at status 1,
                    // which keeps at most one sport running; otherwise a toast is shown and
                    // nothing is reported.
                    if (jump.status != 1 && football.status != 1 && basketball.status != 1 && dumbbell.status != 1 && table_tennis.status != 1) {
                        // Only reports the start; the busData emission that answers it starts the
                        // animation and countdown.
                        viewModel?.reportSport(jump.id, "start", jump.inspire_multiple)
                    } else {
                        ToastUtil.showToast("正在进行一项运动，请稍后再来")
                    }
                }
            })
        } else if (jump.status == 1) {
            // The task is claimable once the server time reaches can_complete_time; e.g.
            // serverTime 1060 and can_complete_time 1060 give 0, which already counts as ready.
            if (serverTime!! - jump.can_complete_time >= 0) {
                tv_jump_complete.text = "领取奖励"
                tv_jump_complete.setBackgroundResource(R.drawable.shape_radius_orange)
                tv_jump_complete.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The claim goes ahead only when isFastClick returns true; any other tap
                        // is dropped before a dialog opens.
                        if (!DoubleClick.isFastClick()) {
                            return
                        }
                        // A multiple of 1 shows the plain dialog, and the end is reported only
                        // from its complete() callback. Any other multiple goes to the
                        // double-reward flow, which reports after the video ad or after the plain
                        // claim button.
                        if (jump.inspire_multiple == 1) {
                            // 普通奖励
                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), jump.is_coin, jump.amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                    loadNativeExpressAd(fl_layout,fl_container)
                                }

                                override fun complete() {
                                    viewModel?.reportSport(jump.id, "end", jump.inspire_multiple)
                                }
                            })
                        } else {
                            // 翻倍奖励
                            showDoubleAccountDialog(ActivityManager.getInstance().currentActivity(), jump.id, jump.is_coin, jump.amount, jump.inspire_multiple, jump.inspire_error_rate)
                        }
                    }
                })
            } else {
                tv_jump_complete.text = "运动中"
                tv_jump_complete.setBackgroundResource(R.drawable.shape_radius_orange1)
                // An empty listener replaces any handler an earlier call attached, so taps during
                // the countdown do nothing.
                tv_jump_complete.setOnClickListener { }

                // Remaining time in milliseconds; e.g. can_complete_time 1300 with serverTime 1240
                // gives 60 × 1000 = 60000 ms, shown as 01:00.
                switchSportAnimation("jump", (jump.can_complete_time - serverTime!!) * 1000,jump.id,jump.inspire_multiple)
            }
        } else if (jump.status == 2) {
            tv_jump_complete.text = "已完成"
            tv_jump_complete.setBackgroundResource(R.drawable.shape_radius_gray)
            // Only clickability is switched off here; no new listener is attached in this branch.
            tv_jump_complete.isClickable = false
        } else if (jump.status == 3) {
            tv_jump_complete.text = "领取奖励"
            tv_jump_complete.setBackgroundResource(R.drawable.shape_radius_orange)
            tv_jump_complete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Status 3 skips the reward dialog and reports the end at once with the task's
                    // own multiple.
                    viewModel?.reportSport(jump.id, "end", jump.inspire_multiple)
                }
            })
        }

        // 足球
        tv_football_coins.text = "+" + football.amount
        // The football row follows the same rules as the jump row, with its own views and task
        // fields; the start check still reads all five statuses.
        if (football.status == 0) {
            tv_football_complete.text = "去运动"
            tv_football_complete.setBackgroundResource(R.drawable.shape_radius_orange)
            tv_football_complete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (jump.status != 1 && football.status != 1 && basketball.status != 1 && dumbbell.status != 1 && table_tennis.status != 1) {
                        viewModel?.reportSport(football.id, "start", football.inspire_multiple)
                    } else {
                        ToastUtil.showToast("正在进行一项运动，请稍后再来")
                    }
                }
            })
        } else if (football.status == 1) {
            if (serverTime!! - football.can_complete_time >= 0) {
                tv_football_complete.text = "领取奖励"
                tv_football_complete.setBackgroundResource(R.drawable.shape_radius_orange)
                tv_football_complete.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!DoubleClick.isFastClick()) {
                            return
                        }
                        if (football.inspire_multiple == 1) {
                            // 普通奖励
                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), football.is_coin, football.amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                    loadNativeExpressAd(fl_layout,fl_container)
                                }

                                override fun complete() {
                                    viewModel?.reportSport(football.id, "end", football.inspire_multiple)
                                }
                            })
                        } else {
                            // 翻倍奖励
                            showDoubleAccountDialog(ActivityManager.getInstance().currentActivity(), football.id, football.is_coin, football.amount, football.inspire_multiple, football.inspire_error_rate)
                        }
                    }
                })
            } else {
                tv_football_complete.text = "运动中"
                tv_football_complete.setBackgroundResource(R.drawable.shape_radius_orange1)
                tv_football_complete.setOnClickListener { }

                // Starts the football countdown from the time left on the server clock; it
                // replaces any timer already running.
                switchSportAnimation("football",(football.can_complete_time - serverTime!!) * 1000 ,football.id,football.inspire_multiple)
            }
        } else if (football.status == 2) {
            tv_football_complete.text = "已完成"
            tv_football_complete.setBackgroundResource(R.drawable.shape_radius_gray)
            tv_football_complete.isClickable = false
        } else if (football.status == 3) {
            tv_football_complete.text = "领取奖励"
            tv_football_complete.setBackgroundResource(R.drawable.shape_radius_orange)
            tv_football_complete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewModel?.reportSport(football.id, "end", football.inspire_multiple)
                }
            })
        }

        // 篮球
        tv_basketball_coins.text = "+" + basketball.amount
        // The basketball row repeats the same status handling with its own views and task fields.
        if (basketball.status == 0) {
            tv_basketball_complete.text = "去运动"
            tv_basketball_complete.setBackgroundResource(R.drawable.shape_radius_orange)
            tv_basketball_complete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (jump.status != 1 && football.status != 1 && basketball.status != 1 && dumbbell.status != 1 && table_tennis.status != 1) {
                        viewModel?.reportSport(basketball.id, "start", basketball.inspire_multiple)
                    } else {
                        ToastUtil.showToast("正在进行一项运动，请稍后再来")
                    }
                }
            })
        } else if (basketball.status == 1) {
            if (serverTime!! - basketball.can_complete_time >= 0) {
                tv_basketball_complete.text = "领取奖励"
                tv_basketball_complete.setBackgroundResource(R.drawable.shape_radius_orange)
                tv_basketball_complete.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!DoubleClick.isFastClick()) {
                            return
                        }
                        if (basketball.inspire_multiple == 1) {
                            // 普通奖励
                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), basketball.is_coin, basketball.amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                    loadNativeExpressAd(fl_layout,fl_container)
                                }

                                override fun complete() {
                                    viewModel?.reportSport(basketball.id, "end", basketball.inspire_multiple)
                                }
                            })
                        } else {
                            // 翻倍奖励
                            showDoubleAccountDialog(ActivityManager.getInstance().currentActivity(), basketball.id, basketball.is_coin, basketball.amount, basketball.inspire_multiple, basketball.inspire_error_rate)
                        }
                    }
                })
            } else {
                tv_basketball_complete.text = "运动中"
                tv_basketball_complete.setBackgroundResource(R.drawable.shape_radius_orange1)
                tv_basketball_complete.setOnClickListener { }

                switchSportAnimation("basketball",(basketball.can_complete_time - serverTime!!) * 1000 ,basketball.id,basketball.inspire_multiple )
            }
        } else if (basketball.status == 2) {
            tv_basketball_complete.text = "已完成"
            tv_basketball_complete.setBackgroundResource(R.drawable.shape_radius_gray)
            tv_basketball_complete.isClickable = false
        } else if (basketball.status == 3) {
            tv_basketball_complete.text = "领取奖励"
            tv_basketball_complete.setBackgroundResource(R.drawable.shape_radius_orange)
            tv_basketball_complete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewModel?.reportSport(basketball.id, "end", basketball.inspire_multiple)
                }
            })
        }

        // 哑铃
        tv_dumbbell_coins.text = "+" + dumbbell.amount
        // The dumbbell row repeats the same status handling with its own views and task fields.
        if (dumbbell.status == 0) {
            tv_dumbbell_complete.text = "去运动"
            tv_dumbbell_complete.setBackgroundResource(R.drawable.shape_radius_orange)
            tv_dumbbell_complete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (jump.status != 1 && football.status != 1 && basketball.status != 1 && dumbbell.status != 1 && table_tennis.status != 1) {
                        viewModel?.reportSport(dumbbell.id, "start", dumbbell.inspire_multiple)
                    } else {
                        ToastUtil.showToast("正在进行一项运动，请稍后再来")
                    }
                }
            })
        } else if (dumbbell.status == 1) {
            if (serverTime!! - dumbbell.can_complete_time >= 0) {
                tv_dumbbell_complete.text = "领取奖励"
                tv_dumbbell_complete.setBackgroundResource(R.drawable.shape_radius_orange)
                tv_dumbbell_complete.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!DoubleClick.isFastClick()) {
                            return
                        }
                        if (dumbbell.inspire_multiple == 1) {
                            // 普通奖励
                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), dumbbell.is_coin, dumbbell.amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                    loadNativeExpressAd(fl_layout,fl_container)
                                }

                                override fun complete() {
                                    viewModel?.reportSport(dumbbell.id, "end", dumbbell.inspire_multiple)
                                }
                            })
                        } else {
                            // 翻倍奖励
                            showDoubleAccountDialog(ActivityManager.getInstance().currentActivity(), dumbbell.id, dumbbell.is_coin, dumbbell.amount, dumbbell.inspire_multiple, dumbbell.inspire_error_rate)
                        }
                    }
                })
            } else {
                tv_dumbbell_complete.text = "运动中"
                tv_dumbbell_complete.setBackgroundResource(R.drawable.shape_radius_orange1)
                tv_dumbbell_complete.setOnClickListener { }

                switchSportAnimation("dumbbell",(dumbbell.can_complete_time - serverTime!!) * 1000 ,dumbbell.id ,dumbbell.inspire_multiple)
            }
        } else if (dumbbell.status == 2) {
            tv_dumbbell_complete.text = "已完成"
            tv_dumbbell_complete.setBackgroundResource(R.drawable.shape_radius_gray)
            tv_dumbbell_complete.isClickable = false
        } else if (dumbbell.status == 3) {
            tv_dumbbell_complete.text = "领取奖励"
            tv_dumbbell_complete.setBackgroundResource(R.drawable.shape_radius_orange)
            tv_dumbbell_complete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewModel?.reportSport(dumbbell.id, "end", dumbbell.inspire_multiple)
                }
            })
        }

        // 乒乓球
        tv_table_tennis_coins.text = "+" + table_tennis.amount
        // The table tennis row repeats the same status handling; it is the last row built, so its
        // countdown, if any, is the one left running.
        if (table_tennis.status == 0) {
            tv_table_tennis_complete.text = "去运动"
            tv_table_tennis_complete.setBackgroundResource(R.drawable.shape_radius_orange)
            tv_table_tennis_complete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (jump.status != 1 && football.status != 1 && basketball.status != 1 && dumbbell.status != 1 && table_tennis.status != 1) {
                        viewModel?.reportSport(table_tennis.id, "start", table_tennis.inspire_multiple)
                    } else {
                        ToastUtil.showToast("正在进行一项运动，请稍后再来")
                    }
                }
            })
        } else if (table_tennis.status == 1) {
            if (serverTime!! - table_tennis.can_complete_time >= 0) {
                tv_table_tennis_complete.text = "领取奖励"
                tv_table_tennis_complete.setBackgroundResource(R.drawable.shape_radius_orange)
                tv_table_tennis_complete.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!DoubleClick.isFastClick()) {
                            return
                        }
                        if (table_tennis.inspire_multiple == 1) {
                            // 普通奖励
                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), table_tennis.is_coin, table_tennis.amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                    loadNativeExpressAd(fl_layout,fl_container)
                                }

                                override fun complete() {
                                    viewModel?.reportSport(table_tennis.id, "end", table_tennis.inspire_multiple)
                                }
                            })
                        } else {
                            // 翻倍奖励
                            showDoubleAccountDialog(ActivityManager.getInstance().currentActivity(), table_tennis.id, table_tennis.is_coin, table_tennis.amount, table_tennis.inspire_multiple, table_tennis.inspire_error_rate)
                        }
                    }
                })
            } else {
                tv_table_tennis_complete.text = "运动中"
                tv_table_tennis_complete.setBackgroundResource(R.drawable.shape_radius_orange1)
                tv_table_tennis_complete.setOnClickListener { }

                switchSportAnimation("table_tennis",(table_tennis.can_complete_time - serverTime!!) * 1000 ,table_tennis.id,table_tennis.inspire_multiple)
            }
        } else if (table_tennis.status == 2) {
            tv_table_tennis_complete.text = "已完成"
            tv_table_tennis_complete.setBackgroundResource(R.drawable.shape_radius_gray)
            tv_table_tennis_complete.isClickable = false
        } else if (table_tennis.status == 3) {
            tv_table_tennis_complete.text = "领取奖励"
            tv_table_tennis_complete.setBackgroundResource(R.drawable.shape_radius_orange)
            tv_table_tennis_complete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewModel?.reportSport(table_tennis.id, "end", table_tennis.inspire_multiple)
                }
            })
        }
    }

    /**
     * Any existing timer is cancelled before it is replaced, so at most one countdown ticks at a
     * time. viewModel!! throws if the view model is not yet set.
     */
    private fun startCountDownTimer(time: Long, id: String, inspire_multiple: Int) {
        // Background music starts with each countdown, and running records this so
        // onVisibilityChanged can resume it; onFinish clears both.
        SoundManager.playSportsBgm()

        running = true
        // Shows the in-progress panel that the timer's onFinish hides again.
        ll_ing.visibility = View.VISIBLE
        if (countDownTimer == null) {
            // The timer ticks once per second; time is the full length in milliseconds.
            countDownTimer = SportCountDownTimer(time, 1000L, tv_count_down, ll_ing, lottie, viewModel!!,id,inspire_multiple)
            countDownTimer?.start()
        } else {
            countDownTimer?.cancel()
            countDownTimer = SportCountDownTimer(time, 1000L, tv_count_down, ll_ing, lottie, viewModel!!, id, inspire_multiple)
            countDownTimer?.start()
        }
    }

    /**
     * Reloads health data 500 ms after each visibility change, except once after showAdDialog has
     * cleared resumable; that skipped call sets it back to true. The visible argument is not read,
     * so showing and hiding both take this path.
     */
    override fun onVisibilityChanged(visible: Boolean?) {
        if (resumable) {
            postDelayed(500L) {
                viewModel?.loadHealthData()
            }
        } else {
            resumable = true;
        }
        // Music resumes only while a countdown is marked running.
        if (running) {
            SoundManager.onResume()
        }
        LogUtils.e("---------", "-----------------onFragmentResume")
    }

    /**
     * Stops the music when the fragment unloads; running stays set, so a later visibility change
     * resumes it.
     */
    override fun onLazyUnload() {
        SoundManager.onStop()
        LogUtils.e("---------", "-----------------onFragmentPause")
    }

    /**
     * Countdown for one task, declared inner so onFinish can clear the fragment's running flag; it
     * keeps its own references to the views and view model passed in.
     */
    inner class SportCountDownTimer(millisInFuture: Long, countDownInterval: Long, tv_count_down: TextView, ll_ing: LinearLayout, lottie: LottieAnimationView, mViewModel: EveryDaySportViewModel, id: String, inspire_multiple: Int)
        : CountDownTimer(millisInFuture, countDownInterval) {
        var tvCountDown = tv_count_down
        var llIng = ll_ing
        var lottie = lottie
        var viewModel = mViewModel
        var sportId = id
        var multiple = inspire_multiple;

        /**
         * On finish it reloads health data so the task's status can advance, hides the panel,
         * resets the animation to the first frame of the jump asset and stops the music.
         */
        override fun onFinish() {
            viewModel.loadHealthData()
            llIng.visibility = View.GONE
            lottie.setAnimation("jump.json")
            lottie.progress = 0f;
            running = false
            SoundManager.onStop()
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Splits the remaining milliseconds into days, hours, minutes and seconds, but only
            // minutes and seconds are displayed, each padded to two digits. E.g. 125000 ms gives
            // 02:05, and 3725000 ms gives hour 1, minute 2, second 5, which also shows 02:05
            // because hours are not displayed.
            var temp = millisUntilFinished
            var day = temp / (24 * 60 * 60 * 1000)
            temp -= day * (24 * 60 * 60 * 1000)
            var hour = temp / (60 * 60 * 1000)
            temp -= hour * 60 * 60 * 1000
            var minute = temp / (60 * 1000)
            temp -= minute * 60 * 1000
            var second = temp / 1000

            // The four branches cover each pairing of minute and second below 10 or from 10 up,
            // choosing where a leading zero goes; minute 12 and second 7 give 12:07.
            if (minute >= 10 && second >= 10) {
                tvCountDown.text = minute.toString() + ":" + second
            }
            if (minute >= 10 && second < 10) {
                tvCountDown.text = minute.toString() + ":" + "0" + second
            }

            if (minute < 10 && second >= 10) {
                tvCountDown.text = "0" + minute.toString() + ":" + second
            }

            if (minute < 10 && second < 10) {
                tvCountDown.text = "0" + minute.toString() + ":" + "0" + second
            }
        }
    }

    /**
     * Cancels and drops the timer before the base teardown so no further tick or finish callback
     * runs, then releases all sounds.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
        SoundManager.releaseAll()
    }

    /**
     * The double-reward dialog currently open, kept so the ad's onShow callback can cancel it.
     */
    var dialog: AlertDialog? = null
    /**
     * Claim parameters copied by the last showDoubleAccountDialog or showAdDialog call; the
     * callbacks read these fields when they fire, not the values passed at the time of the call.
     */
    private var sportId: String? = null
    private var amount: Int? = null
    private var title: String? = null
    private var multiple: Int? = null
    private var errorRate: Int? = null

    /**
     * resumable is cleared by showAdDialog to skip one reload in onVisibilityChanged; running is
     * true from startCountDownTimer until the timer's onFinish.
     */
    var resumable = true
    var running = false;
    /**
     * Callers pass is_coin as the second argument and the task amount as the third; these land in
     * the amount and title fields and go to DoubleAccountNewDialog.show in that order. The !!
     * reads here cannot fail, because each field was just set from a non-null parameter.
     */
    private fun showDoubleAccountDialog(context: Context, id: String, amount: Int, title: String, multiple: Int, errorRate: Int) {
        sportId = id
        this@EveryDaySportFragment.amount = amount
        this@EveryDaySportFragment.title = title
        this@EveryDaySportFragment.multiple = multiple
        this@EveryDaySportFragment.errorRate = errorRate
        // The listener reads sportId and multiple from the fields when clicked, so a later call
        // that overwrites them changes what this dialog reports.
        dialog = DoubleAccountNewDialog.show(context, this@EveryDaySportFragment.amount!!, this@EveryDaySportFragment.title!!, this@EveryDaySportFragment.multiple!!, this@EveryDaySportFragment.errorRate!!, object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                loadNativeExpressAd(fl_layout,fl_container)
            }

            // Double claim: shows a loading dialog, then plays the rewarded video with the stored
            // multiple; the ad's exposure, click or fallback callbacks cancel the loading dialog.
            override fun clickDouble() {
                // 展示翻倍的广告
                LoadingDialog.show(context)
                showAdDialog(sportId!!, this@EveryDaySportFragment.multiple!!)
            }

            // The plain claim from the double dialog reports the end with multiple 1 instead of
            // the task's multiple.
            override fun clickAcquire() {
                viewModel?.reportSport(sportId!!, "end", 1)
            }
        })
    }

    /**
     * Builds a new AdLoader for the current activity on each call and loads a native ad into the
     * two frames the reward dialog provides.
     */
    private fun loadNativeExpressAd(fl_layout: FrameLayout, fl_container: FrameLayout) {
        var mActivity = ActivityManager.getInstance().currentActivity()
        val mAdLoader = AdLoader(mActivity)
        // 设置广告加载回调接口
        mAdLoader.setOnLoadListener(NativeAdShowListener())
        mAdLoader.setExpressListener(NativeAdErrorListener())
        mAdLoader.loadAd(fl_layout, fl_container)
    }

    /**
     * Stores the id and multiple in fields, clears resumable so the next visibility change skips
     * the delayed reload, then shows the video ad with the stored multiple.
     */
    private fun showAdDialog(sportId: String, multiple: Int) {
        this.sportId = sportId
        this.multiple = multiple
        resumable = false
        VideoAdController(ActivityManager.getInstance().currentActivity()).also {
            it.setAdIdListener(object : VideoAdController.AdIdListener { override fun onFinalAdId(adId: String?) {} })
            it.setCallback(object : VideoAdController.AdCallback {
                // Completion, close, Sigmob failure and Rs completion each log their own code
                // through AdReporter and report the end with the stored multiple.
                override fun onComplete() {
                    AdReporter.reportAdComplete("1", 1)
                    viewModel?.reportSport(this@EveryDaySportFragment.sportId!!, "end", this@EveryDaySportFragment.multiple!!)
                }
                override fun onClose() {
                    AdReporter.reportAdComplete("2", 1)
                    viewModel?.reportSport(this@EveryDaySportFragment.sportId!!, "end", this@EveryDaySportFragment.multiple!!)
                }
                // The exposure and click callbacks only dismiss the loading dialog and schedule
                // the reward toasts.
                override fun onExpose() {
                    LoadingDialog.cancel()
                    scheduleRewardToasts()
                }
                override fun onClick() {
                    LoadingDialog.cancel()
                    scheduleRewardToasts()
                }
                override fun onSigmobClick() {
                    LoadingDialog.cancel()
                    scheduleRewardToasts()
                }
                override fun onSigmobFail() {
                    AdReporter.reportAdComplete("3", 1)
                    viewModel?.reportSport(this@EveryDaySportFragment.sportId!!, "end", this@EveryDaySportFragment.multiple!!)
                }
                override fun onRsClick() {
                    LoadingDialog.cancel()
                    scheduleRewardToasts()
                }
                override fun onRsComplete() {
                    AdReporter.reportAdComplete("4", 1)
                    viewModel?.reportSport(this@EveryDaySportFragment.sportId!!, "end", this@EveryDaySportFragment.multiple!!)
                }
                // Once the ad is on screen, the double-reward dialog is closed.
                override fun onShow() {
                    dialog?.cancel()
                }
                // Fallback dismisses the loading dialog and reports the end with multiple 1, as
                // the plain claim does.
                override fun onFallback() {
                    LoadingDialog.cancel()
                    viewModel?.reportSport(this@EveryDaySportFragment.sportId!!, "end", 1)
                }
            })
        }.showAd(this.multiple!!)
    }

    /**
     * Empty, so the base class's keyboard hook does nothing on this screen.
     */
    override fun hideKeyboard() {

    }
}
