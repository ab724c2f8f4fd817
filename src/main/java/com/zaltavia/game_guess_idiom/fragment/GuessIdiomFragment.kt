/*
 * Runs one screen of an idiom guessing game. The screen shows two idiom words with a missing
 * character and four option buttons, judges the tapped option, offers reward dialogs and ads, and
 * then reports the round to the presenter. Data arrives through the viewListener callbacks, which
 * store the init data, the current question and the finish result in fields and redraw the views.
 * A tap goes back out through presenter.onGameFinish, either directly or after a dialog or video
 * ad closes. initListeners must create the presenter before anything else can reach it. The fields
 * initBusData, gameValueResult, currentAnswer and rewardEnabled carry state between the tap
 * handler and the finish callback.
 */
package com.zaltavia.game_guess_idiom.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.SoundManager
import com.zaltavia.frame.common.extensions.VideoRewardToasts
import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.game_guess_idiom.R
import com.zaltavia.game_guess_idiom.data.GameValueInitResult
import com.zaltavia.game_guess_idiom.data.GameValueResult
import com.zaltavia.game_guess_idiom.data.GaneValueFinishResult
import com.zaltavia.game_guess_idiom.dialog.AnswerErrorDialog
import com.zaltavia.game_guess_idiom.presenter.GuessIdiomContract
import com.zaltavia.game_guess_idiom.presenter.GuessIdiomPresenterImpl
import com.zaltavia.game_guess_idiom.util.DateTimeUtils
import com.zaltavia.game_guess_idiom.util.FontFactory
import com.zaltavia.game_guess_idiom.view.IdiomView
import com.zaltavia.module_ad.video.AdLoader
import com.zaltavia.module_ad.video.BannerAdManager
import com.zaltavia.module_ad.video.VideoAdDispatcher2
import com.zaltavia.utils.ActivityUtil
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.AccountNewDialog
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog

import java.math.BigDecimal

/**
 * Screen fragment that also handles clicks on the four answer options through onClick.
 */
class GuessIdiomFragment : BaseFragment(), View.OnClickListener {
    companion object Factory {
        const val SHOW_BACK = "show_back"
        const val BUFFER_SIZE = 512
        @JvmStatic
        fun newInstance(): GuessIdiomFragment {
            return GuessIdiomFragment()
        }
        @JvmStatic
        fun newInstance(showBack: Boolean): GuessIdiomFragment {
            val fragment = GuessIdiomFragment()
            val bundle = Bundle()
            bundle.putBoolean(SHOW_BACK, showBack)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Stays null until GuessIdiomPresenterImpl calls setPresenter; every use goes through a safe
     * call, so nothing reaches the presenter before that.
     */
    private var presenter: GuessIdiomContract.Presenter? = null
    private var gameValueResult: GameValueResult? = null
    /**
     * Reward parameters for the next correct answer. showInitResult sets them, and
     * showFinishResult overwrites them from the finish result's next block after every round.
     */
    private var initBusData: GameValueInitResult.BusData? = null
    private var finishResult: GaneValueFinishResult? = null
    /**
     * Holds the double-reward dialog so onAdShown can cancel it once the video covers the screen.
     */
    var alertDialog: AlertDialog? = null
    /**
     * Value that countdownHandler decrements by one on each tick until it reaches zero.
     */
    var countdown = 0L
    /**
     * When true, showFinishResult shows a reward dialog for the round just reported. Paths where
     * the user already closed a dialog or answered wrongly set it false, and showFinishResult sets
     * it back to true afterwards.
     */
    private var rewardEnabled = true
    private val viewListener = object : GuessIdiomContract.GuessIdiomView {
        override fun setPresenter(mPresenter: GuessIdiomContract.Presenter) {
            presenter = mPresenter
        }

        @SuppressLint("SetTextI18n")
        override fun showInitResult(mGameValueInitResult: GameValueInitResult) {
            initBusData = mGameValueInitResult.busData
            if (mGameValueInitResult.busData!!.spare_count > 0) {
                requireView().findViewById<ConstraintLayout>(R.id.idiom_game_finished_layout).visibility =
                    View.GONE
                requireView().findViewById<Group>(R.id.game_group).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cons_answer).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.idiom_game_finish_tips).text =
                    "恭喜完成${mGameValueInitResult.busData!!.max_count}道成语题\n明日再战！"
                requireView().findViewById<ConstraintLayout>(R.id.idiom_game_finished_layout).visibility =
                    View.VISIBLE
                requireView().findViewById<Group>(R.id.game_group).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cons_answer).visibility =
                    View.GONE
            }
            // show_amount must hold at least two entries, read as minimum at index 0 and maximum
            // at index 1; randomAmount receives them in max, min order.
            val minAmount = mGameValueInitResult.busData!!.show_amount[0].toFloat()
            val maxAmount = mGameValueInitResult.busData!!.show_amount[1].toFloat()
            requireView().findViewById<TextView>(R.id.idiom_max_reward).text =
                "${randomAmount(maxAmount, minAmount, 2)}元"
            requireView().findViewById<TextView>(R.id.idiom_answer_left).text =
                "剩余次数: ${mGameValueInitResult.busData!!.spare_count}"
            requireView().findViewById<AppCompatTextView>(R.id.coin_view).text =
                mGameValueInitResult.busData!!.account_balance
            // The question number is max_count minus spare_count plus one; for example, max 10 and
            // spare 7 gives question 4.
            requireView().findViewById<TextView>(R.id.idiom_answer_index).text =
                "第${mGameValueInitResult.busData!!.max_count - mGameValueInitResult.busData!!.spare_count + 1}题"
        }

        override fun showInitError(s: String?) {
            ToastUtil.showToast(s)
        }

        // Hides the loading overlay, keeps the question and redraws the options, which also clears
        // the previous selection.
        override fun showGameValue(mGameValueResult: GameValueResult) {
            requireView().findViewById<FrameLayout>(R.id.loading_view).visibility = View.GONE
            gameValueResult = mGameValueResult
            showGameContent()
        }

        override fun showGameValueError(s: String?) {
            ToastUtil.showToast(s)
        }

        override fun showFinishResult(mGaneVakueFinishResult: GaneValueFinishResult) {
            // Requests the next question before applying this result, so showGameValue may run
            // after or before the rest of this method, depending on the presenter.
            presenter?.loadGameValue()
            finishResult = mGaneVakueFinishResult
            // Copies the next round's reward parameters into initBusData so the following correct
            // answer uses them. Each !! throws if the finish result lacks that value.
            initBusData?.inspire_multiple = finishResult?.busData?.next?.inspire_multiple!!
            initBusData?.amount = finishResult?.busData?.next?.amount!!
            initBusData?.inspire_error_rate = finishResult?.busData?.next?.inspire_error_rate!!
            initBusData?.is_coin = finishResult?.busData?.next?.is_coin!!
            // Shows the reward for the round just finished, using current.is_coin and
            // current.multiple_amount, only on paths that left rewardEnabled true, such as the
            // double-reward video path.
            if(rewardEnabled){
                AccountNewDialog.show(
                    ActivityManager.getInstance().currentActivity(),
                    finishResult!!.busData!!.current!!.is_coin!!,
                    finishResult!!.busData!!.current!!.multiple_amount!!,
                    object : AccountNewDialog.AccountNewDialogListener {
                        override fun showNativeExpress(
                            fl_layout: FrameLayout,
                            fl_container: FrameLayout
                        ) {
                            showNativeExpressAd(fl_layout, fl_container)
                        }

                        override fun complete() {
                        }
                    })
            }

            // Resets the flag so the next round starts with rewards shown unless a path turns them
            // off again.
            rewardEnabled = true
            // Uses the same layout switch as showInitResult, but reads from the finish result,
            // whose fields are nullable and forced with !!.
            if (finishResult!!.busData!!.spare_count!! > 0) {
                requireView().findViewById<Group>(R.id.game_group).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.idiom_game_finished_layout).visibility =
                    View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cons_answer).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.cons_answer).visibility =
                    View.GONE
                requireView().findViewById<Group>(R.id.game_group).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.idiom_game_finish_tips).text =
                    "恭喜完成${finishResult!!.busData!!.max_count}道成语题\n明日再战！"
                requireView().findViewById<ConstraintLayout>(R.id.idiom_game_finished_layout).visibility =
                    View.VISIBLE
            }
            val minAmount = finishResult!!.busData!!.show_amount!![0].toFloat()
            val maxAmount = finishResult!!.busData!!.show_amount!![1].toFloat()
            requireView().findViewById<TextView>(R.id.idiom_max_reward).text =
                "${randomAmount(maxAmount, minAmount, 2)}元"
            requireView().findViewById<TextView>(R.id.idiom_answer_left).text =
                "剩余次数: ${finishResult!!.busData!!.spare_count}"
            requireView().findViewById<AppCompatTextView>(R.id.coin_view).text =
                finishResult!!.busData!!.account_balance
            // Counts the question index the same way as at init; for example, max 10 and spare 6
            // gives question 5.
            requireView().findViewById<TextView>(R.id.idiom_answer_index).text =
                "第${finishResult!!.busData!!.max_count!! - finishResult!!.busData!!.spare_count!! + 1}题"
        }

        // Ignores the message passed in and always shows the same fixed toast text.
        override fun showFinishError(s: String?) {
            ToastUtil.showToast("网络异常")
        }
    }


    override fun getLayoutId(): Int = R.layout.guess_idiom_fragment_home

    /**
     * Wires the optional back button, which finishes the activity only when ActivityUtil reports
     * it available. Then it loads the banner ad and starts the background music.
     */
    override fun initView() {
        arguments?.let { bundle ->
            if (bundle.getBoolean(SHOW_BACK, false)) {
                requireView().findViewById<ImageView>(R.id.btnBack).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener {
                    if (ActivityUtil.isAvailable(activity)) {
                        activity?.finish()
                    }
                }
            }

        }
        // Loads a banner into fl_banner using the load and close listeners defined elsewhere in
        // the class.
        BannerAdManager(
            requireActivity(),
            requireView().findViewById(R.id.fl_banner)
        ).apply {
            setLoadListener(BannerAdListener())
            setBannerCallback(BannerCloseListener())
            loadAd()
        }

        // Starts the background music, which onResume, onStop and onDestroy later resume, stop and
        // release through SoundManager.
        SoundManager.playIdiomBgm()
    }

    /**
     * Plays a rewarded video for the double reward. Close-type callbacks finish the round with the
     * multiplier, while finish and verify callbacks only dismiss the loading dialog and schedule
     * the reward toasts.
     */
    private fun showRewardDialog(multiple: Int) {
        val dispatcher = VideoAdDispatcher2(ActivityManager.getInstance().currentActivity()).apply {
            setAdIdListener(InspireAdListener())
            setEventListener(object : VideoAdDispatcher2.AdEventListener {
                // Closes the double-reward dialog once the video is on screen, using the reference
                // kept in alertDialog.
                override fun onAdShown() {
                    alertDialog?.cancel()
                }

                // Each close-type callback reports its own code and then calls onGameFinish with
                // the current answer and inspire_multiple, which asks for the multiplied reward.
                override fun onAdClosed() {
                    AdReporter.reportAdComplete("1")
                    presenter?.onGameFinish(
                        currentAnswer,
                        initBusData?.inspire_multiple,
                    )
                }

                override fun onAdFinished() {
                    LoadingDialog.cancel()
                    VideoRewardToasts.scheduleRewardToasts()
                }

                // Rewarded callback: follows the same report-then-finish pattern as the close
                // callbacks, with its own code.
                override fun onAdRewarded() {
                    AdReporter.reportAdComplete("2")
                    presenter?.onGameFinish(
                        currentAnswer,
                        initBusData?.inspire_multiple,
                    )
                }

                // On ad error, only the loading dialog and toasts are handled; the round is not
                // reported here.
                override fun onAdError() {
                    LoadingDialog.cancel()
                    VideoRewardToasts.scheduleRewardToasts()
                }

                override fun onSigmobAdClosed() {
                    AdReporter.reportAdComplete("3")
                    presenter?.onGameFinish(
                        currentAnswer,
                        initBusData?.inspire_multiple,
                    )
                }

                override fun onSigmobRewardVerify() {
                    LoadingDialog.cancel()
                    VideoRewardToasts.scheduleRewardToasts()
                }

                override fun onRsAdClosed() {
                    AdReporter.reportAdComplete("4")
                    presenter?.onGameFinish(
                        currentAnswer,
                        initBusData?.inspire_multiple,
                    )
                }

                override fun onRsAdFinished() {
                    LoadingDialog.cancel()
                    VideoRewardToasts.scheduleRewardToasts()
                }

                // When no video can be shown, the round is reported without a multiplier, like the
                // plain acquire path.
                override fun onAdFallback() {
                    LoadingDialog.cancel()
                    presenter?.onGameFinish(currentAnswer)
                }


            })
        }

        // Opens the video flow with the first argument 0 and the multiplier that the double dialog
        // displayed.
        dispatcher.showVideoDialog(0, multiple)
    }

    /**
     * Sends withdraw taps to the shared WithdrawClickListener instance.
     */
    override fun initListener() {
        requireView().findViewById<AppCompatTextView>(R.id.btnWithdraw)
            .setOnClickListener(WithdrawClickListener.INSTANCE)

    }

    /**
     * Routes all four option taps to onClick and applies the DIN font to the remaining-count and
     * countdown labels.
     */
    override fun initListeners() {
        requireView().findViewById<TextView>(R.id.idiom_answer_1)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.idiom_answer_2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.idiom_answer_3).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.idiom_answer_4).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.idiom_answer_left).apply {
            typeface = FontFactory.loadDin1451Typeface()
        }
        requireView().findViewById<TextView>(R.id.idiom_countdown).apply {
            typeface = FontFactory.loadDin1451Typeface()
        }

        // the presenter hands itself back through setPresenter
        GuessIdiomPresenterImpl(viewListener)
        // presenter is non-null here only if the constructor above called setPresenter
        // synchronously. Init data is requested before the first question.
        presenter?.let {
            it.loadInit()
            it.loadGameValue()
        }
    }

    /**
     * Picks a uniform value in the range from min up to max and rounds it half-up to scale digits;
     * for example, min 0.3, max 0.8 and a random value of 0.5 give 0.55.
     */
    fun randomAmount(max: Float, min: Float, scale: Int): BigDecimal? {
        // The double constructor keeps the exact binary value, and setScale then rounds it to the
        // displayed precision.
        val amountBigDecimal = BigDecimal(Math.random() * (max - min) + min)
        return amountBigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP)
    }

    val countdownMessage = 6578
    /**
     * Each tick, while countdown is positive, decrements it, shows the formatted duration and
     * schedules the next tick a second later. Starting from 3, it shows 2, 1 and 0, then stops.
     */
    val countdownHandler: Handler = object : Handler(Looper.getMainLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (countdown > 0) {
                countdown--
                requireView().findViewById<TextView>(R.id.idiom_countdown).setText(
                    DateTimeUtils.formatDuration(countdown).toString()
                )
                this.sendEmptyMessageDelayed(
                    countdownMessage,
                    1000
                )
            }
        }
    }

    /**
     * Per-dialog state that showDoubleDialog resets to these starting values each time it opens.
     */
    private var firstRound: Boolean = true
    private var multipleState = 1
    private var inspireState = 1
    private var errorState = 1
    /**
     * 1 for a correct answer and 0 for a wrong one, sent to the presenter by every finish path.
     */
    private var currentAnswer = 1

    /**
     * Clearing the selection is what lets the new question accept a tap again, because onClick
     * returns early while any option is selected.
     */
    private fun showGameContent() {
        clearSelection()

        requireView().findViewById<ConstraintLayout>(R.id.idiom_content_layout).visibility = View.VISIBLE

        requireView().findViewById<ConstraintLayout>(R.id.idiom_countdown_layout).visibility = View.GONE
        fillAnswers()
    }

    /**
     * Draws the two idiom words only when both are present, then shows "?" in the blank. It splits
     * the options on commas into the four buttons.
     */
    private fun fillAnswers() {
        gameValueResult?.let { r ->
            val word1 = r.busData!!.word?.word1
            val word2 = r.busData!!.word?.word2
            val options = r.busData!!.word?.option
            if (word1 != null && word2 != null) {
                requireView().findViewById<IdiomView>(R.id.idiom_view).updateData(word1, word2)
            }
            requireView().findViewById<IdiomView>(R.id.idiom_view).setInputData("?")
            // Only the first four comma parts are used. With fewer parts, the remaining buttons
            // keep the text of the previous question.
            options?.split(",")?.let { o ->
                for (i in o.indices) {
                    when (i) {
                        0 -> requireView().findViewById<TextView>(R.id.idiom_answer_1).text = o[i]
                        1 -> requireView().findViewById<TextView>(R.id.idiom_answer_2).text = o[i]
                        2 -> requireView().findViewById<TextView>(R.id.idiom_answer_3).text = o[i]
                        3 -> requireView().findViewById<TextView>(R.id.idiom_answer_4).text = o[i]
                    }
                }
            }
        }
    }

    /**
     * Clears both each option and its parent layout, because onClick marks both as selected.
     */
    private fun clearSelection() {
        requireView().findViewById<TextView>(R.id.idiom_answer_1).isSelected = false
        requireView().findViewById<LinearLayout>(R.id.idiom_answer_layout_1).isSelected = false
        requireView().findViewById<TextView>(R.id.idiom_answer_2).isSelected = false
        requireView().findViewById<LinearLayout>(R.id.idiom_answer_layout_2).isSelected = false
        requireView().findViewById<TextView>(R.id.idiom_answer_3).isSelected = false
        requireView().findViewById<LinearLayout>(R.id.idiom_answer_layout_3).isSelected = false
        requireView().findViewById<TextView>(R.id.idiom_answer_4).isSelected = false
        requireView().findViewById<LinearLayout>(R.id.idiom_answer_layout_4).isSelected = false
    }

    /**
     * Accepts one answer per question. Taps are ignored while the finished panel is showing or
     * once any option is selected, until showGameContent clears the selection.
     */
    override fun onClick(view: View) {
        if (view == requireView().findViewById<TextView>(R.id.idiom_answer_1)||
            view == requireView().findViewById<TextView>(R.id.idiom_answer_2)||
            view == requireView().findViewById<TextView>(R.id.idiom_answer_3)||
            view == requireView().findViewById<TextView>(R.id.idiom_answer_4)
        ) {
            if(requireView().findViewById<ConstraintLayout>(R.id.idiom_game_finished_layout).visibility == View.VISIBLE){
                return
            }
            if (hasSelection()) {
                return
            }
            if (!view.isSelected) {
                SoundManager.playIdiomSelectSound()
                view.isSelected = true
                (view.parent as ViewGroup).isSelected = true
                val textView = view as TextView
                // Forces wordDetails non-null. With an empty list the loop below finds no
                // mismatch, so the answer counts as correct.
                val wordDetails = gameValueResult?.busData?.wordDetails!!
                // the chosen option is right only if every word of the idiom contains it
                var correct = true
                for (detail in wordDetails) {
                    if (!detail.word!!.contains(textView.text.toString())) {
                        correct = false
                        break
                    }
                }
                currentAnswer = if (correct) 1 else 0
                // A wrong answer shows the error dialog. Closing it turns off the reward dialog
                // and reports 0.
                if (currentAnswer == 0) {
                    SoundManager.playIdiomErrorSound()
                    AnswerErrorDialog.show(
                        requireActivity(),
                        gameValueResult!!,
                        object : AnswerErrorDialog.DialogListener {
                            override fun onDialogShown(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout
                            ) {
                                showNativeExpressAd(fl_layout, fl_container)
                            }

                            override fun onClose() {
                                rewardEnabled = false
                                presenter?.onGameFinish(currentAnswer)
                            }
                        })
                } else {
                    // A multiplier of 1 shows the plain reward dialog. Any other value, including
                    // null, goes to the double-reward dialog.
                    when (initBusData?.inspire_multiple) {
                        1 -> {
                            AccountNewDialog.show(
                                ActivityManager.getInstance().currentActivity(),
                                initBusData?.is_coin!!,
                                initBusData?.amount!!,
                                object : AccountNewDialog.AccountNewDialogListener {
                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout
                                    ) {
                                        showNativeExpressAd(fl_layout, fl_container)
                                    }

                                    // The user has already seen this reward, so rewardEnabled is
                                    // set false to keep showFinishResult from showing a second
                                    // dialog.
                                    override fun complete() {
                                        rewardEnabled = false
                                        presenter?.onGameFinish(currentAnswer)
                                    }
                                })
                        }

                        else -> {
                            // The double dialog opens only when DoubleClick.isFastClick() returns
                            // true. Otherwise the option stays selected and no dialog appears.
                            if (DoubleClick.isFastClick()) {
                                showDoubleDialog(
                                    requireActivity(),
                                    initBusData?.is_coin!!,
                                    initBusData?.amount!!,
                                    initBusData?.inspire_multiple!!,
                                    initBusData?.inspire_error_rate!!
                                )
                            }
                        }

                    }

                }
            }
        }
    }

    /**
     * Reads only the option text views, which onClick marks together with their parent layouts.
     */
    private fun hasSelection(): Boolean {
        return (requireView().findViewById<TextView>(R.id.idiom_answer_1).isSelected
                || requireView().findViewById<TextView>(R.id.idiom_answer_2).isSelected
                || requireView().findViewById<TextView>(R.id.idiom_answer_3).isSelected
                || requireView().findViewById<TextView>(R.id.idiom_answer_4).isSelected)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        SoundManager.onResume()
    }

    override fun onStop() {
        super.onStop()
        SoundManager.onStop()
    }

    /**
     * Drops pending countdown ticks so none call requireView after the fragment is destroyed, then
     * releases all sounds.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownHandler.removeCallbacksAndMessages(null)
        SoundManager.releaseAll()
    }

    /**
     * Fills the ad slot that a dialog hands over, loading a native express ad into fl_container
     * inside fl_layout.
     */
    private fun showNativeExpressAd(
        fl_layout: FrameLayout,
        fl_container: FrameLayout
    ) {
        val nativeExpressLoader = AdLoader(ActivityManager.getInstance().currentActivity())
        nativeExpressLoader.setOnLoadListener(NativeAdListener())
        nativeExpressLoader.setExpressListener(NativeAdCloseListener())
        nativeExpressLoader.loadAd(fl_layout, fl_container)
    }

    /**
     * Resets the per-dialog state and keeps the dialog in alertDialog so the video path can cancel
     * it.
     */
    private fun showDoubleDialog(
        context: Context,
        isCoin: Int,
        amount: String,
        multiple: Int,
        errorRate: Int
    ) {
        firstRound = true
        multipleState = 1
        inspireState = 1
        errorState = 1
        alertDialog = DoubleAccountNewDialog.show(context,
            isCoin,
            amount,
            multiple,
            errorRate,
            object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                    showNativeExpressAd(fl_layout, fl_container)
                }

                // Keeps rewardEnabled true so the finish result shows the multiplied reward after
                // the video. The loading dialog stays up until an ad callback cancels it.
                override fun clickDouble() {
                    rewardEnabled = true
                    LoadingDialog.show(context)
                    showRewardDialog(multiple)
                }

                // Taking the plain amount turns off the finish reward dialog and reports the round
                // without a multiplier.
                override fun clickAcquire() {
                    rewardEnabled = false
                    presenter?.onGameFinish(currentAnswer)
                }
            })
    }

}
