/*
 * Runs a prize-wheel screen that loads a game value result, draws a weighted random award, spins
 * the wheel to it and settles the prize, sometimes after a rewarded video. loadData asks the
 * presenter for values, which return through presenterListener.showValueResult; refreshUi then
 * fills balance, remaining count and hint text, sets the wheel parts and picks pendingAward. A
 * wheel tap reaches onTurntableStart, which either spins right away or first shows a video through
 * showDoubleDialog. When the wheel stops, onTurntableFinish settles at multiple 1 or offers
 * DoubleAccountNewDialog. showFinishResult updates the counts, may show AccountNewDialog, redraws
 * and posts an EventBus event; gameResult, pendingAward, errorClicked and showAccountDialog carry
 * state between these steps.
 */
package com.zaltavia.game_turntable.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.HandlerCompat
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.event.CodedEvent
import com.zaltavia.frame.common.extensions.VideoRewardToasts
import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.game_turntable.R
import com.zaltavia.game_turntable.a.TurntableContract
import com.zaltavia.game_turntable.a.TurntablePresenter
import com.zaltavia.game_turntable.data.AwardData
import com.zaltavia.game_turntable.data.GameFinishResult
import com.zaltavia.game_turntable.data.GameValueResult
import com.zaltavia.game_turntable.data.TurntableVirtualAwardManager
import com.zaltavia.game_turntable.utils.DateUtils
import com.zaltavia.game_turntable.view.TurntableRelativeLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.video.AdLoader
import com.zaltavia.module_ad.video.AdVideoManager
import com.zaltavia.module_ad.video.BannerAdManager
import com.zaltavia.utils.ActivityUtil
import com.zaltavia.utils.ErrorRateUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountNewDialog
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

/**
 * Registers as the wheel's status listener, so TurntableRelativeLayout calls onTurntableStart when
 * tapped and onTurntableFinish once it has stopped.
 */
class TurntableFragment : BaseFragment(), TurntableRelativeLayout.OnTurntableStatusListener {

    /**
     * Set on every valid tap from ErrorRateUtils. When true, the ad callbacks spin the wheel, and
     * onTurntableFinish settles at multiple 1 with no doubling offer.
     */
    private var errorClicked: Boolean = false
    private var unusedText1: String? = null
    private var unusedText2: String? = null
    /**
     * Cursor into TurntableVirtualAwardManager.awardList for the ticker. It is advanced before use
     * and wraps, so with 3 entries successive ticks show 1, 2, 0, 1.
     */
    private var awardIndex = 0
    /**
     * Holds the 10-second ticker subscription. Both onDestroyView and onDestroy dispose it.
     */
    private var disposable: Disposable? = null
    var bannerAdHelper: BannerAdManager? = null
    /**
     * Stays null until attachPresenter is called on presenterListener. Until then every
     * presenter?. call does nothing.
     */
    private var presenter: TurntableContract.Presenter? = null
    /**
     * The what code that countDownHandler sends to itself to schedule each next tick.
     */
    val countDownMsgWhat = 6578
    /**
     * The doubling dialog from showDoubleAccountDialog. onAdShown cancels it when the video
     * appears.
     */
    var dialog: AlertDialog? = null
    /**
     * The last value result. showFinishResult overwrites its balance and count in place, so rate,
     * multiple and the error rates stay as first loaded.
     */
    private var gameResult: GameValueResult? = null
    private var amountText: String? = ""
    private var doubleEnabled: Boolean = true
    /**
     * Drawn in refreshUi before any spin. The wheel stops on it, and its id is what finishGame and
     * showDoubleDialog receive.
     */
    private var pendingAward: AwardData? = null
    /**
     * Remaining countdown units, lowered by one on each 1000 ms tick of countDownHandler.
     */
    var countDownTime: Long = 0

    /**
     * Reset in onDestroyView, so a recreated view builds its switcher and ticker again.
     */
    private var animInitialized: Boolean = false
    private var rewardLevel = 1
    /**
     * When false, showFinishResult skips AccountNewDialog. clickAcquire clears it, and
     * onTurntableStart and clickDouble set it again.
     */
    private var showAccountDialog: Boolean = true
    private var rewardStage = 1
    private var rewardMultiple = 1

    /**
     * Factories. The flag stored by newInstanceWithBack is read back in initView.
     */
    companion object TurntableFragmentFactory {
        const val ARG_SHOW_BACK = "show_back"

        @JvmStatic
        fun newInstanceWithBack(showBack: Boolean): TurntableFragment {
            val fragment = TurntableFragment()
            val args = Bundle().apply {
                putBoolean(ARG_SHOW_BACK, showBack)
            }
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(): TurntableFragment {
            return TurntableFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.turntable_fragment
    }

    override fun initView() {
        // With no arguments or no key this yields false, so the back button stays hidden.
        val showBack = arguments?.getBoolean(ARG_SHOW_BACK, false) ?: false
        if (showBack) {
            requireView().findViewById<ImageView>(R.id.back).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.back)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Ignores the click when ActivityUtil reports the activity is not available.
                    if (!ActivityUtil.isAvailable(activity)) return
                    activity?.finish()
                }
            })
        }

        requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)?.setOnTurntableStatusListener(this)

        // The listener object is handed to the presenter. The presenter field is filled only
        // through attachPresenter.
        TurntablePresenter(this.presenterListener)

        val activity = requireActivity()
        // The banner goes into fl_banner. onDestroy releases it with destroyAds.
        bannerAdHelper = BannerAdManager(activity, requireView().findViewById<FrameLayout>(R.id.fl_banner))
        bannerAdHelper?.setLoadListener(object : BannerAdManager.LoadListener {
            override fun onLoad(ad_id: String?) {

            }
        })
        bannerAdHelper?.setBannerCallback(object : BannerAdManager.BannerCallback {
            override fun onCsjLoaded() {
            }

            override fun onGdtLoaded() {
            }

            override fun onBannerClosed() {
            }
        })
        bannerAdHelper?.loadAd()
    }

    /**
     * @desc 加载信息流广告
     */
    private fun loadExpressAd(fl_layout: FrameLayout, fl_container: FrameLayout) {
        val adLoader = AdLoader(ActivityManager.getInstance().currentActivity())

        adLoader.setOnLoadListener(object : AdLoader.AdLoadCallback { override fun onLoad(adId: String?) {} })
        adLoader.setExpressListener(object : AdLoader.AdExpressListener { override fun onAdShown() {}; override fun onAdLoaded(ad: TTNativeExpressAd?) {}; override fun onAdClicked() {} })
        // 加载广告
        adLoader.loadAd(fl_layout, fl_container)
    }

    /**
     * Receives presenter results. Every method updates the fragment's shared fields or its view.
     */
    private var presenterListener = object : TurntableContract.View {
        override fun attachPresenter(mPresenter: TurntableContract.Presenter) {
            presenter = mPresenter
        }

        override fun showValueResult(gameValueResult: GameValueResult) {
            // Hides the loading overlay once the first values arrive.
            view?.findViewById<FrameLayout>(R.id.loading_view)?.visibility = View.GONE
            this@TurntableFragment.gameResult = gameValueResult
            refreshUi()
        }

        override fun showValueError(message: String?) {
            if (!ActivityUtil.isAvailable(activity)) return
        }

        // Runs after finishGame succeeds. If gameResult is null, the balance and count copies are
        // skipped, but the reward text and dialog still use the new result.
        override fun showFinishResult(mGameValueResult: GameFinishResult) {
            //刷新次数 与 金额
            gameResult?.busData?.account_balance = mGameValueResult.busData.account_balance
            gameResult?.busData?.balance_count = mGameValueResult.busData.balance_count

            amountText = mGameValueResult.busData.reward
            // AccountNewDialog shows the reward string from this result; clickAcquire turns this
            // dialog off for that settlement.
            if (showAccountDialog) {
                AccountNewDialog.show(
                    ActivityManager.getInstance().currentActivity(),
                    mGameValueResult.busData.is_coin,
                    amountText!!,
                    object : AccountNewDialog.AccountNewDialogListener {
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                            loadExpressAd(fl_layout,fl_container)
                        }

                        override fun complete() {
                        }
                    }
                )
            }

            // Redraws with the new count and also draws a fresh pendingAward for the next spin.
            refreshUi()
            // Posts a CodedEvent with code 4000 for other subscribers.
            EventBus.getDefault().post(CodedEvent<Any>(4000))
        }

        override fun showFinishError(message: String?) {
            if (!ActivityUtil.isAvailable(activity)) return
            // Stops the wheel with no award when settlement fails.
            view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)?.onStopTurntable(true, null)
        }
    }

    /**
     * Does nothing until gameResult is set, so calling it before the first value result has no
     * effect.
     */
    private fun refreshUi() {
        gameResult?.let {
            // Runs once per view. Calling setupAwardSwitcher again would start a second 10 s
            // interval, and only the latest disposable is kept.
            if (!animInitialized) {
                animInitialized = true
                setupAwardSwitcher()
            }

            // 更改金额
            requireView().findViewById<AppCompatTextView>(R.id.coin_view).text =
                it.busData.account_balance

            // 更改剩余次数
            requireView().findViewById<TextView>(R.id.turntable_num).text = it.busData.balance_count.toString()

            // 更改次数文案
            requireView().findViewById<AppCompatTextView>(R.id.ruleHint1).text = it.busData.content

            // 更改抽奖次数
            if (it.busData.balance_count == 0) {
                // A count of 0 puts the wheel in its times-up state; otherwise the button
                // animation runs.
                requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout).setTimesUp()
            } else {
                requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout).onButtonAnim()
            }

            requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout).onAutoAnim()

            val rate = it.busData.rate

            // 按概率权重展开奖项列表
            val list = ArrayList<AwardData>()
            // Even-indexed entries get awardType 2 and odd ones get the server's is_coin. Each
            // entry is then added rate times, so its weight is its share of the list. With weights
            // 5, 1 and 4 the list holds 10 items, and entry 0 wins 5 times in 10.
            for (i in rate.indices) {
                if (i % 2 == 0) {
                    rate[i].awardType = 2
                } else {
                    rate[i].awardType = it.busData.is_coin
                }
                // rate must be non-null, and an entry with weight 0 adds nothing, so it can never
                // be drawn. An empty or all-zero table leaves the list empty, and nextInt(0)
                // throws IllegalArgumentException.
                for (j in 0 until rate[i].rate!!) {
                    list.add(rate[i])
                }
            }
            // 按权重随机选出奖项
            val ran = Random()
            pendingAward = list[ran.nextInt(list.size)]

            // The wheel gets the original entries with their awardType set, not the expanded list.
            requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout).setParts(rate)
        }
    }

    override fun initListeners() {
        requireView().findViewById<AppCompatTextView>(R.id.btnWithdraw).setOnClickListener { }
    }

    /**
     * Starts the chain that ends in showValueResult. It does nothing while presenter is null.
     */
    override fun loadData() {
        presenter?.requestValue()
    }

    override fun onTurntableStart() {
        // Reset before any guard, so even a rejected tap re-enables the account dialog.
        showAccountDialog = true
        if (!ActivityUtil.isAvailable(activity)) return

        // No spin until a value result has loaded: the wheel has no parts to stop on before that.
        gameResult ?: return
        if (gameResult?.busData?.balance_count == 0) {
            ToastUtil.showToast("今日次数已用完，请明天再来！")
            return
        }

        // A missing error_rate counts as 0. ErrorRateUtils makes the decision.
        if (ErrorRateUtils.isErrorClick(gameResult?.busData?.error_rate ?: 0)) {
            errorClicked = true
            LoadingDialog.show(ActivityManager.getInstance().currentActivity())
            // Shows a video at multiple 1 before spinning. The spin starts from one of the ad
            // callbacks in showDoubleDialog, and LoadingDialog stays up until one of them cancels
            // it.
            showDoubleDialog(pendingAward?.id ?: throw NullPointerException(), 1)
        } else {
            errorClicked = false
            startSpin()
            // Stops the wheel on pendingAward 1500 ms after the start, using token 0. The view?.
            // lookup skips the stop if the view is gone by then.
            HandlerCompat.postDelayed(
                Handler(Looper.getMainLooper()),
                {
                    view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)
                        ?.onStopTurntable(true, pendingAward)
                },
                0,
                1500
            )
        }
    }

    /**
     * Called by the wheel once it has stopped. On the error-click path the video has already
     * played, so the award is settled plainly at multiple 1.
     */
    override fun onTurntableFinish() {
        if (errorClicked) {
            presenter?.finishGame(pendingAward?.id ?: throw NullPointerException(), 1)
        } else {
            // Any multiple other than 1, including a missing one, goes to the doubling dialog.
            // Each argument of that dialog is required to be non-null.
            if (gameResult?.busData?.multiple == 1) {//不追投
                showAccountDialog = true
                presenter?.finishGame(pendingAward?.id ?: throw NullPointerException(), 1)
            } else {// 追投
                showDoubleAccountDialog(
                    requireActivity(),
                    gameResult?.busData?.is_coin ?: throw NullPointerException(),
                    pendingAward?.amount ?: throw NullPointerException(),
                    gameResult?.busData?.multiple ?: throw NullPointerException(),
                    gameResult?.busData?.inspire_error_rate ?: throw NullPointerException()
                )
            }
        }
    }

    /**
     * 开始摇奖
     */
    private fun startSpin() {
        view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)?.onStartTurntable()
    }

    /**
     * Seeds countDownTime from a fixed constant and starts ticking. A value of 0 or less would end
     * the countdown at once.
     */
    private fun startCountDown() {
        gameResult ?: return
        val countDown = 1608707531
        countDownTime = countDown.toLong()
        if (countDownTime <= 0) {
            finishCountDown()
        } else {
            requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout).setCountDown(DateUtils
                .formatCountdown(countDownTime).toString())
            // The first message is handled right away. Each handled tick then sends the next one
            // after 1000 ms.
            countDownHandler.sendEmptyMessage(countDownMsgWhat)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerAdHelper?.destroyAds()
        // Removes pending ticks so the handler does not touch the view after destruction.
        countDownHandler.removeCallbacksAndMessages(null)
        disposable?.dispose()
    }

    /**
     * Each message either ends the countdown or decrements and reschedules itself. Starting from 2
     * it shows 2, then 1, then 0, and the fourth message calls finishCountDown.
     */
    val countDownHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (countDownTime <= 0) {
                finishCountDown()
            } else {
                countDownTime--
                requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout).setCountDown(DateUtils
                    .formatCountdown(
                        countDownTime
                    ).toString())
                sendEmptyMessageDelayed(countDownMsgWhat, 1000)
            }
        }
    }

    /**
     * Drops pending ticks, resets the wheel's countdown display and button, then stores today's
     * date. The date is written only when it differs from the saved one.
     */
    private fun finishCountDown() {
        countDownHandler.removeCallbacksAndMessages(null)
        requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout).setCountDownEnd()
        requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout).onButtonAnim()
        val savedDate = SPUtils.getInstance().get("key_save_turntable_lock_date", "") as String
        val newDate = DateUtils.formatDate(System.currentTimeMillis())
        if (newDate != savedDate) {
            SPUtils.getInstance().put("key_save_turntable_lock_date", newDate)
        }
    }

    /**
     * Plays a rewarded video for the award id at the given multiple. settled is local to each
     * call, so only the first of onAdReward, onAdCompleted, onAdError and onAdClosed acts; later
     * ones only report.
     */
    private fun showDoubleDialog(id: Int, multiple: Int) {
        val adVideoManager = AdVideoManager(ActivityManager.getInstance().currentActivity())
        var settled = false
        adVideoManager.setLoadListener(object : AdVideoManager.AdLoadListener { override fun onLoad(ad_id: String?) {} })
        adVideoManager.setSplashListener(object : AdVideoManager.SplashAdListener {
            override fun onAdClicked() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            override fun onAdShown() {
                // Closes the doubling dialog once the video is on screen.
                dialog?.cancel()
            }

            override fun onAdReward() {
                AdReporter.reportAdComplete("2", 1)
                if (settled) return
                settled = true

                // On the error-click path the wheel has not turned yet, so it spins now. After the
                // stop, onTurntableFinish sees errorClicked and settles at multiple 1.
                if (errorClicked) {
                    startSpin()
                    HandlerCompat.postDelayed(
                        Handler(Looper.getMainLooper()),
                        {
                            view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)
                                ?.onStopTurntable(true, pendingAward)
                        },
                        0,
                        1500
                    )
                } else {
                    // On the doubling path it settles with the server's multiple instead of 1.
                    presenter?.finishGame(pendingAward?.id ?: throw NullPointerException(), gameResult?.busData?.multiple ?: throw NullPointerException())
                }
            }

            override fun onAdCompleted() {
                AdReporter.reportAdComplete("3", 1)
                if (settled) return
                settled = true
                if (errorClicked) {
                    startSpin()
                    HandlerCompat.postDelayed(
                        Handler(Looper.getMainLooper()),
                        {
                            view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)
                                ?.onStopTurntable(true, pendingAward)
                        },
                        0,
                        1500
                    )
                } else {
                    presenter?.finishGame(pendingAward?.id ?: throw NullPointerException(), gameResult?.busData?.multiple ?: throw NullPointerException())
                }
            }

            override fun onAdError() {
                AdReporter.reportAdComplete("4", 1)
                if (settled) return
                settled = true

                if (errorClicked) {
                    startSpin()
                    HandlerCompat.postDelayed(
                        Handler(Looper.getMainLooper()),
                        {
                            view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)
                                ?.onStopTurntable(true, pendingAward)
                        },
                        0,
                        1500
                    )
                } else {
                    presenter?.finishGame(pendingAward?.id ?: throw NullPointerException(), gameResult?.busData?.multiple ?: throw NullPointerException())
                }
            }

            override fun onAdClosed() {
                AdReporter.reportAdComplete("1", 1)
                if (settled) return
                settled = true

                if (errorClicked) {
                    startSpin()
                    HandlerCompat.postDelayed(
                        Handler(Looper.getMainLooper()),
                        {
                            view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)
                                ?.onStopTurntable(true, pendingAward)
                        },
                        0,
                        1500
                    )
                } else {
                    presenter?.finishGame(pendingAward?.id ?: throw NullPointerException(), gameResult?.busData?.multiple ?: throw NullPointerException())
                }
            }

            override fun onAdReady() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            override fun onAdSkipped() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            // Not guarded by settled. It clears errorClicked before spinning, so the later
            // onTurntableFinish takes the normal multiple check.
            override fun onAdFinished() {
                LoadingDialog.cancel()
                errorClicked = false
                startSpin()
                HandlerCompat.postDelayed(
                    Handler(Looper.getMainLooper()),
                    {
                        view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)
                            ?.onStopTurntable(true, pendingAward)
                    },
                    0,
                    1500
                )
            }

            override fun onAdFailed() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }
        })
        adVideoManager.showSplashAd(id, multiple)
    }

    /**
     * Sets the slide animations and a plain TextView factory, then starts a ticker. The ticker
     * emits at once and then every 10 s, observed on the main thread so the switcher is updated
     * there.
     */
    private fun setupAwardSwitcher() {
        requireView().findViewById<TextSwitcher>(R.id.award_users)?.let {
            it.inAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom)
        }
        requireView().findViewById<TextSwitcher>(R.id.award_users)?.let {
            it.outAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top)
        }
        requireView().findViewById<TextSwitcher>(R.id.award_users).setFactory {
            val textView = TextView(context)
            textView
        }

        Observable.interval(0, 10, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Number> {
                override fun onSubscribe(d: Disposable) {
                    // Keeps only the latest subscription, which is why refreshUi guards against a
                    // second call.
                    disposable = d
                }

                override fun onNext(number: Number) {
                    showNextAward(number.toLong())
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

                private fun showNextAward(index: Long) {
                    val awardList = TurntableVirtualAwardManager.awardList
                    // An empty list blanks the switcher and leaves awardIndex unchanged.
                    if (awardList.isEmpty()) {
                        view?.findViewById<TextSwitcher>(R.id.award_users)?.setText("")
                        return
                    }
                    awardIndex++
                    if (awardIndex >= awardList.size) {
                        awardIndex = 0
                    }
                    val award = awardList[awardIndex].goodName
                    // The format resource receives the winner's name and the good's name.
                    val text: String = String.format(getString(R.string.money_sdk_turn_table2_award_user, awardList[awardIndex].name, award))

                    if (TextUtils.isEmpty(award)) {
                        view?.findViewById<TextSwitcher>(R.id.award_users)?.setText(text)
                    } else {
                        val ssb = SpannableStringBuilder(text)
                        // Colors from the first occurrence of goodName through the end of the
                        // text. If that name also appears earlier in the string, the color starts
                        // there.
                        ssb.setSpan(
                            ForegroundColorSpan(
                                Color.parseColor("#dd3a4b")
                            ),
                            text.indexOf(awardList[awardIndex].goodName ?: throw NullPointerException()),
                            text.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        view?.findViewById<TextSwitcher>(R.id.award_users)?.setText(ssb)
                    }
                }
            })
    }

    /**
     * Resets the per-offer fields and shows the doubling dialog. The dialog is kept in dialog so
     * onAdShown can cancel it.
     */
    private fun showDoubleAccountDialog(
        context: Context,
        isCoin: Int,
        amount: String?,
        multiple: Int,
        inspireErrorRate: Int
    ) {
        doubleEnabled = true
        rewardMultiple = 1
        rewardStage = 1
        rewardLevel = 1

        dialog = DoubleAccountNewDialog.show(
            context,
            isCoin,
            amount,
            multiple,
            inspireErrorRate,
            object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                    loadExpressAd(fl_layout,fl_container)
                }

                // Doubling plays a video at the server's multiple. Settlement then happens in
                // showDoubleDialog's ad callbacks.
                override fun clickDouble() {
                    showAccountDialog = true
                    LoadingDialog.show(context)
                    showDoubleDialog(pendingAward?.id ?: throw NullPointerException(), multiple)
                }

                // Settles at multiple 1 and suppresses AccountNewDialog for this result.
                override fun clickAcquire() {
                    showAccountDialog = false
                    presenter?.finishGame(pendingAward?.id ?: throw NullPointerException(), 1)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the ticker with the old view. Clearing the flag lets the next refreshUi on a new
        // view start it again.
        disposable?.dispose()
        animInitialized = false
    }
}
