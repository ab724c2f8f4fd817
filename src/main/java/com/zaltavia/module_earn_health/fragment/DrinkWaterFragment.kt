/*
 * Drives the drink-water screen: health data from DrinkWaterViewModel fills the counters, a tap on
 * the add button plays the btn_award animation, and the animation's final frame either reports the
 * drink right away or offers a double reward through a video ad. Each report comes back on
 * busData, which rebinds the next drink and then shows a reward dialog or replays the award
 * animation. canShowDialog, pendingDrink, drinkCount and shouldRefresh carry state between these
 * callbacks, so the flow runs tap, animation end, dialog or ad, report, busData.
 */
package com.zaltavia.module_earn_health.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.GsonUtil
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.SoundManager
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.extensions.VideoRewardToasts.scheduleRewardToasts
import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.video.AdLoader
import com.zaltavia.module_ad.video.VideoAdDispatcher
import com.zaltavia.module_earn_health.R
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.dialog.NativeAdErrorListener
import com.zaltavia.module_earn_health.dialog.NativeAdShowListener
import com.zaltavia.module_earn_health.dialog.WaterRecordDialog
import com.zaltavia.module_earn_health.dialog.WaterTipsDialog
import com.zaltavia.module_earn_health.mvvm.factory.HealthModelFactory
import com.zaltavia.module_earn_health.mvvm.viewmodel.DrinkWaterViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.dialog.AccountNewDialog
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.drink_water_fragment.*

class DrinkWaterFragment : BaseMvvmFragment<ViewDataBinding, DrinkWaterViewModel>() {

    // Holds the double-reward dialog from showDoubleDialog so that onAdLoaded can cancel it once
    // the video is ready; it stays null until the first double dialog opens.
    var dialog: AlertDialog? = null
    private var drink: HealthViewData.Drink? = null
    // Rebuilt from drink on every emission; when the award animation finishes, its
    // inspire_multiple picks between a direct report and the double dialog, and the same value is
    // handed to the video ad.
    private var pendingDrink: HealthViewData.Drink? = null
    // Multiple passed to showAdDialog, kept in a field so the delayed reportDrink calls in the ad
    // callbacks can read it after that method has returned.
    private var drinkCount = 0
    // When false, the next onVisibilityChanged skips the reload and sets this back to true;
    // showAdDialog clears it so that returning from the ad does not reload the data.
    var shouldRefresh = true
    // False only between clickAcquire and the next busData emission, so a plain single reward
    // skips AccountNewDialog and goes straight to the award animation; busData sets it back to
    // true.
    private var canShowDialog = true

    companion object {
        @JvmStatic
        fun newInstance(): DrinkWaterFragment {
            return DrinkWaterFragment()
        }
    }

    override fun hideKeyboard() {}

    override fun getViewModelClass() = DrinkWaterViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory singleton returns null.
        return HealthModelFactory.getInstance(requireActivity().application)!!
    }

    override fun initData() {
        // Both observers are bound to the fragment's lifecycle and must be registered before the
        // results of loadHealthData arrive.
        viewModel?.healthData?.observe(
            this,
            Observer<RespDTO<HealthViewData>> { data ->
                drink = data.data!!.busData.drink
                bindDrink(drink!!)
                canShowDialog = true
                tv_drink_type.text = "喝水赚"
                pendingDrink = GsonUtil.GsonToBean(GsonUtil.GsonString(drink), HealthViewData.Drink::class.java)
            })
        // busData emits after reportDrink: current describes the reward just earned, and next is
        // the drink to show from now on.
        viewModel?.busData?.observe(this) { healthData ->

            drink = healthData.next.drink
            bindDrink(drink!!)
            tv_drink_type.text = "喝水赚"
            pendingDrink = GsonUtil.GsonToBean(GsonUtil.GsonString(drink), HealthViewData.Drink::class.java)
            if (canShowDialog) {
                // Dialogs are shown on ActivityManager's current activity, not on the fragment's
                // context.
                val context = ActivityManager.getInstance().currentActivity()
                AccountNewDialog.show(context, healthData.current.is_coin,
                    healthData.current.multiple_amount,
                    object : AccountNewDialog.AccountNewDialogListener {
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                            loadNativeExpress(fl_layout, fl_container)
                        }

                        override fun complete() {
                            playAwardAnimation()
                        }
                    })
            }else{
                // After clickAcquire the reward dialog is skipped, so the box animation starts
                // directly.
                playAwardAnimation()
            }
            canShowDialog = true
        }
        btn_award.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // Compares the fraction with exactly 1.0, so this branch runs only on the
                // animation's final frame, once for each tap.
                if (animation.animatedFraction.toDouble() == 1.0) {
                    // A multiple of 1 offers no doubling, so the drink is reported at once. Any
                    // other multiple opens the double-reward dialog; a null pendingDrink opens
                    // nothing.
                    if (pendingDrink != null && pendingDrink!!.inspire_multiple == 1) {
                        canShowDialog = true
                        viewModel?.reportDrink(pendingDrink!!.inspire_multiple!!)
                    } else if (pendingDrink != null) {
                        val context = ActivityManager.getInstance().currentActivity()
                        showDoubleDialog(context)
                    }
                }
            }
        })
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.drink_water_fragment
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity())
        iv_drink_add.setOnClickListener {
            SoundManager.playDrinkWaterSound()
            tv_drink_type.text = "喝水中"
            // Starting btn_award leads to the update listener in initData, which picks the reward
            // path on the last frame.
            btn_award.playAnimation()
        }
        iv_tips.setOnClickListener { WaterTipsDialog.showTipsDialog(requireContext()) }
    }

    @SuppressLint("SetTextI18n")
    private fun bindDrink(drink: HealthViewData.Drink) {
        tv_days.text = "第" + drink.continuity_day + "天"
        tv_today_cup_number.text = drink.count.toString()
        tv_today_cup_sum.text = "/" + drink.target.toString() + "杯"
        // A count equal to the target already counts as enough; for example, 8 of 8 cups shows the
        // first status text.
        if (drink.count >= drink.target) {
            tv_state.text = "充足"
        } else {
            tv_state.text = "不足"
        }
        tv_coins.text = drink.amount + "金币"
        iv_record.setOnClickListener {
            WaterRecordDialog.showRecordDialog(requireContext(), drink.history)
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean?) {
        super.onVisibilityChanged(isVisible)
        if (shouldRefresh) {
            // The reload is delayed by 1000 ms after each visibility change, and its result
            // arrives through healthData.
            postDelayed(1000) { viewModel?.loadHealthData() }
        } else {
            shouldRefresh = true
        }
    }

    //宝箱开始动画
    private fun playAwardAnimation() {
        val animation_out =
            AnimationUtils.loadAnimation(requireContext(), R.anim.drink_left_out)
        // One repeat in REVERSE mode plays the slide forward and then back, and fillAfter keeps
        // the view on its last frame.
        animation_out.setRepeatCount(1)
        animation_out.setFillAfter(true)
        animation_out.setFillEnabled(true)
        animation_out.setRepeatMode(Animation.REVERSE)
        btn_award.startAnimation(animation_out)
        animation_out.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // Resetting progress rewinds btn_award to its first frame, so the next tap starts
                // from zero.
                btn_award.progress = 0f
                val animation_in =
                    AnimationUtils.loadAnimation(requireContext(), R.anim.drink_right_in)
                animation_in.setRepeatCount(1)
                animation_in.setFillAfter(true)
                animation_in.setFillEnabled(true)
                animation_in.setRepeatMode(Animation.REVERSE)
                btn_award.startAnimation(animation_in)
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }

    private fun loadNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
        val context = ActivityManager.getInstance().currentActivity()
        val adLoader = AdLoader(context)
        adLoader.setOnLoadListener(NativeAdShowListener())
        adLoader.setExpressListener(NativeAdErrorListener())
        adLoader.loadAd(fl_layout, fl_container)
    }


    /**
     * @description 显示视频广告
     */
    private fun showAdDialog(drinkCount: Int) {
        this.drinkCount = drinkCount
        shouldRefresh = false
        val context = ActivityManager.getInstance().currentActivity()
        val videoAdDispatcher = VideoAdDispatcher(context)
        videoAdDispatcher.setAdIdListener { }
        videoAdDispatcher.setVideoListener(object : VideoAdDispatcher.VideoAdListener {
            override fun onAdLoaded() {
                // The double dialog is closed only once the video has loaded, so it stays on
                // screen while loading.
                if (dialog != null) {
                    dialog!!.cancel()
                }
            }

            override fun onAdShow() {
                AdReporter.reportAdComplete("1", 1)
                // The show, click, error and reward callbacks each schedule reportDrink with the
                // stored multiple, after 1000 or 500 ms.
                postDelayed(1000) { viewModel?.reportDrink(this@DrinkWaterFragment.drinkCount) }
            }

            override fun onAdClose() {
                // The close, skip, retry and video-complete callbacks only close the loading
                // dialog and schedule the reward toasts; they report nothing.
                LoadingDialog.cancel()
                scheduleRewardToasts()
            }

            override fun onAdClick() {
                AdReporter.reportAdComplete("2", 1)
                postDelayed(500) { viewModel?.reportDrink(this@DrinkWaterFragment.drinkCount) }
            }

            override fun onAdSkip() {
                LoadingDialog.cancel()
                scheduleRewardToasts()
            }

            override fun onAdError() {
                AdReporter.reportAdComplete("3", 1)
                postDelayed(500) { viewModel?.reportDrink(this@DrinkWaterFragment.drinkCount) }

            }

            override fun onAdRetry() {
                LoadingDialog.cancel()
                scheduleRewardToasts()
            }

            override fun onAdReward() {
                AdReporter.reportAdComplete("4", 1)
                postDelayed(500) { viewModel?.reportDrink(this@DrinkWaterFragment.drinkCount) }
            }

            override fun onAdVideoComplete() {
                LoadingDialog.cancel()
                scheduleRewardToasts()
            }

            override fun onAdFailed() {
                LoadingDialog.cancel()
                // A failed ad still reports the drink, but with a multiple of 1 and without delay.
                viewModel?.reportDrink(1)
            }
        })
        videoAdDispatcher.showAd(drinkCount)
    }

    private fun showDoubleDialog(context: Context) {
        // Reads pendingDrink through !!; the animation listener calls this only when pendingDrink
        // is non-null.
        dialog = DoubleAccountNewDialog.show(context, pendingDrink!!.is_coin,
            pendingDrink!!.amount, pendingDrink!!.inspire_multiple,
            pendingDrink!!.inspire_error_rate,
            object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                    loadNativeExpress(fl_layout, fl_container)
                }

                override fun clickDouble() {
                    // Keeps AccountNewDialog for the reward that busData returns after the ad's
                    // report.
                    canShowDialog = true
                    // The loading dialog opened here is closed by whichever ad callback calls
                    // LoadingDialog.cancel.
                    LoadingDialog.show(context)
                    showAdDialog(pendingDrink!!.inspire_multiple!!)
                }

                override fun clickAcquire() {
                    canShowDialog = false
                    // Taking the reward without the ad reports a multiple of 1.
                    viewModel?.reportDrink(1)
                }
            })
    }



}
