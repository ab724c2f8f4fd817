/*
 * Builds and runs a task-center dialog anchored to the bottom of the screen. It shows a coin
 * balance, three timed coin slots, a browse-reward slot, four boxes, a paged recommend list and
 * common tasks, all filled from one signed server request. showTaskCenterDialog inflates the
 * layout, caches its views in fields, shows the dialog and then calls loadTaskCenterInfo, whose
 * response handler sets every data-driven view and click listener. Coins are claimed through
 * receiveTimeCoins or receiveBrowseCoins, either directly, after a reward video, or from a
 * multiplier dialog, while box claims go through completeBoxTask, which reloads everything. The
 * three CoinCountDownTimer fields act on the same layout and are cancelled when the dialog is
 * dismissed.
 */
package com.zaltavia.module_video.taskcenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.ReceiveTimeCoinsNewData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BoxReq
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.extensions.VideoRewardToasts
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.video.AdLoader
import com.zaltavia.module_ad.video.AdVideoManager
import com.zaltavia.module_common.sdk.ModuleRouter
import com.zaltavia.module_video.R
import com.zaltavia.module_video.adapters.CommonTaskAdapter
import com.zaltavia.module_video.adapters.RecommendTaskAdapter
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ErrorRateUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountNewDialog
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Holds one dialog at a time: each call to showTaskCenterDialog replaces dialog, dialogView and
 * every cached view, so later callbacks and timers act on the most recently shown layout. No view
 * field is set before showTaskCenterDialog runs, and loadTaskCenterInfo's response handler
 * dereferences several of them with !!, so showTaskCenterDialog must be called first.
 */
class TaskCenterDialog {

    /**
     * The view fields here and further down are assigned only by findViewById in
     * showTaskCenterDialog. The layout has four coin frames: frames 1, 2 and 4 carry the three
     * timers and frame 3 carries the browse reward, so the third timer works on the views numbered
     * 4.
     */
    private var coinNum2Text: TextView? = null
    private var coinYes3Icon: ImageView? = null
    private var coinNo3Icon: ImageView? = null
    private var coinTip3Text: TextView? = null
    private var coinNum3Text: TextView? = null
    private var coinYes4Icon: ImageView? = null
    private var coinNo4Icon: ImageView? = null
    private var coinNum4Text: TextView? = null
    private var enterIcon1: ImageView? = null
    private var enterIcon2: ImageView? = null
    private var enterIcon3: ImageView? = null
    private var bannerView: XBanner? = null
    private var exchangeLayout: LinearLayout? = null
    private var boxLayout: LinearLayout? = null
    private var boxFrame: FrameLayout? = null
    private var progressBar: ProgressBar? = null
    private var boxTitle1Text: TextView? = null
    private var boxIcon1: ImageView? = null
    private var boxText1: TextView? = null
    private var boxTitle2Text: TextView? = null
    private var boxIcon2: ImageView? = null
    private var boxText2: TextView? = null
    private var boxTitle3Text: TextView? = null
    private var boxIcon3: ImageView? = null
    private var boxText3: TextView? = null
    private var boxTitle4Text: TextView? = null
    private var boxIcon4: ImageView? = null
    private var boxText4: TextView? = null
    private var recommendRecycler: RecyclerView? = null
    private var enterPositionLayout: LinearLayout? = null
    private var leftIcon: ImageView? = null
    private var rightIcon: ImageView? = null
    private var baseRecycler: RecyclerView? = null

    /**
     * One Retrofit service per dialog instance, shared by the load, claim and box requests; each
     * request builds and signs its JSON body the same way before calling it.
     */
    private val commonService = RetrofitManager.getInstance().getmRetrofit().create(
        CommonService::class.java
    )

    /**
     * Page size of the recommend list: loadTaskCenterInfo shows this many items at once and pages
     * through the rest with the exchange button.
     */
    private var recommendColumns = 3

    /**
     * One timer per timed coin slot (slots 1, 2 and 4). Each is cancelled before it is replaced,
     * so no two timers write to the same slot views, and all three are cancelled in the dismiss
     * listener.
     */
    private var countDownTimer1: CoinCountDownTimer? = null
    private var countDownTimer2: CoinCountDownTimer? = null
    private var countDownTimer3: CoinCountDownTimer? = null

    /**
     * The dialog currently shown; replaced on each showTaskCenterDialog call and closed through
     * dismissDialog or the close icon.
     */
    var dialog: AlertDialog? = null

    /**
     * Inflated root of the dialog; passed as itemView into the claim methods and timers, which
     * look up slot views on it by id rather than through the cached fields.
     */
    var dialogView: View? = null

    var dialogFrame: FrameLayout? = null

    var scrollContainer: NestedScrollView? = null

    var bg1Icon: ImageView? = null

    var bg2Icon: ImageView? = null

    var closeIcon: ImageView? = null

    /**
     * Multiplier dialog opened by showDoubleTimerDialog or showDoubleBrowseDialog, kept here so
     * the reward-ad onAdShown callbacks can cancel it once the video appears.
     */
    var doubleDialog: AlertDialog? = null

    private var coinsText: TextView? = null
    private var withdrawText: TextView? = null
    private var amountText: TextView? = null
    private var exchangeText: TextView? = null
    private var coin1Frame: FrameLayout? = null
    private var coin2Frame: FrameLayout? = null
    private var coin3Frame: FrameLayout? = null
    private var coin4Frame: FrameLayout? = null
    private var coinYes1Icon: ImageView? = null
    private var coinNo1Icon: ImageView? = null
    private var coinNum1Text: TextView? = null
    private var coinYes2Icon: ImageView? = null
    private var coinNo2Icon: ImageView? = null
    /**
     * Forwards a numeric jump target from banners, slots and entry icons to ModuleRouter.navigate;
     * the int is passed on unchanged.
     */
    fun openJumpUrl(jumpUrl: Int) {
        ModuleRouter.navigate(jumpUrl)
    }

    /**
     * Cancels only when a dialog exists and is showing, and does nothing if none was ever shown.
     * Cancelling fires the dismiss listener set in showTaskCenterDialog, which stops all three
     * countdown timers.
     */
    fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog?.cancel()
        }
    }

    /**
     * Creates the dialog, inflates the layout, caches every child view and wires the listeners
     * that don't depend on data, then shows the dialog and starts the data load. Calling it again
     * builds a fresh dialog and layout and overwrites every cached field.
     */
    fun showTaskCenterDialog(context: Context) {
        // Uses the AccountDialogStyle theme; create() builds the dialog without showing it, which
        // happens only at dialog.show() below.
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_task_center, null)
        dialogFrame =
            dialogView?.findViewById<FrameLayout>(R.id.fl_out)
        scrollContainer =
            dialogView?.findViewById<NestedScrollView>(R.id.nsv_container)
        bg1Icon =
            dialogView?.findViewById<ImageView>(R.id.iv_bg1)
        bg2Icon =
            dialogView?.findViewById<ImageView>(R.id.iv_bg2)
        closeIcon =
            dialogView?.findViewById<ImageView>(R.id.iv_close)
        coinsText =
            dialogView?.findViewById<TextView>(R.id.tv_coins)
        withdrawText =
            dialogView?.findViewById<TextView>(R.id.tv_withdraw)
        amountText =
            dialogView?.findViewById<TextView>(R.id.tv_amount)
        exchangeText =
            dialogView?.findViewById<TextView>(R.id.tv_exchange)
        coin1Frame =
            dialogView?.findViewById<FrameLayout>(R.id.fl_coin1)
        coin2Frame =
            dialogView?.findViewById<FrameLayout>(R.id.fl_coin2)
        coin3Frame =
            dialogView?.findViewById<FrameLayout>(R.id.fl_coin3)
        coin4Frame =
            dialogView?.findViewById<FrameLayout>(R.id.fl_coin4)
        coinYes1Icon =
            dialogView?.findViewById<ImageView>(R.id.iv_coin_yes1)
        coinNo1Icon =
            dialogView?.findViewById<ImageView>(R.id.iv_coin_no1)
        coinNum1Text =
            dialogView?.findViewById<TextView>(R.id.tv_coin_num1)
        coinYes2Icon =
            dialogView?.findViewById<ImageView>(R.id.iv_coin_yes2)
        coinNo2Icon =
            dialogView?.findViewById<ImageView>(R.id.iv_coin_no2)
        coinNum2Text =
            dialogView?.findViewById<TextView>(R.id.tv_coin_num2)
        coinYes3Icon =
            dialogView?.findViewById<ImageView>(R.id.iv_coin_yes3)
        coinNo3Icon =
            dialogView?.findViewById<ImageView>(R.id.iv_coin_no3)
        coinNum3Text =
            dialogView?.findViewById<TextView>(R.id.tv_coin_num3)
        coinTip3Text =
            dialogView?.findViewById<TextView>(R.id.tv_coin_tip3)
        coinYes4Icon =
            dialogView?.findViewById<ImageView>(R.id.iv_coin_yes4)
        coinNo4Icon =
            dialogView?.findViewById<ImageView>(R.id.iv_coin_no4)
        coinNum4Text =
            dialogView?.findViewById<TextView>(R.id.tv_coin_num4)
        enterIcon1 =
            dialogView?.findViewById<ImageView>(R.id.iv_enter_icon1)
        enterIcon2 =
            dialogView?.findViewById<ImageView>(R.id.iv_enter_icon2)
        enterIcon3 =
            dialogView?.findViewById<ImageView>(R.id.iv_enter_icon3)
        bannerView =
            dialogView?.findViewById<XBanner>(R.id.fl_banner)
        exchangeLayout =
            dialogView?.findViewById<LinearLayout>(R.id.ll_exchange)
        boxLayout =
            dialogView?.findViewById<LinearLayout>(R.id.ll_box)
        boxFrame =
            dialogView?.findViewById<FrameLayout>(R.id.fl_box)
        progressBar =
            dialogView?.findViewById<ProgressBar>(R.id.progress)
        boxTitle1Text =
            dialogView?.findViewById<TextView>(R.id.tv_box_title1)
        boxIcon1 =
            dialogView?.findViewById<ImageView>(R.id.iv_box1)
        boxText1 =
            dialogView?.findViewById<TextView>(R.id.tv_box1)
        boxTitle2Text =
            dialogView?.findViewById<TextView>(R.id.tv_box_title2)
        boxIcon2 =
            dialogView?.findViewById<ImageView>(R.id.iv_box2)
        boxText2 =
            dialogView?.findViewById<TextView>(R.id.tv_box2)
        boxTitle3Text =
            dialogView?.findViewById<TextView>(R.id.tv_box_title3)
        boxIcon3 =
            dialogView?.findViewById<ImageView>(R.id.iv_box3)
        boxText3 =
            dialogView?.findViewById<TextView>(R.id.tv_box3)
        boxTitle4Text =
            dialogView?.findViewById<TextView>(R.id.tv_box_title4)
        boxIcon4 =
            dialogView?.findViewById<ImageView>(R.id.iv_box4)
        boxText4 =
            dialogView?.findViewById<TextView>(R.id.tv_box4)
        recommendRecycler =
            dialogView?.findViewById<RecyclerView>(R.id.recycler_recommend)
        enterPositionLayout =
            dialogView?.findViewById<LinearLayout>(R.id.ll_enter_position)
        leftIcon =
            dialogView?.findViewById<ImageView>(R.id.iv_left)
        rightIcon =
            dialogView?.findViewById<ImageView>(R.id.iv_right)
        baseRecycler =
            dialogView?.findViewById<RecyclerView>(R.id.recycler_base)
        // Initial visibility of the browse slot comes from ConfigManager.browse_state. The load
        // response later sets coin3Frame again from browse.amount and wait_count, so this choice
        // holds only until data arrives.
        if (ConfigManager.browse_state) {
            coin3Frame?.visibility = View.VISIBLE
        } else {
            coin3Frame?.visibility = View.GONE
        }

        // Sizes the outer frame to the screen height minus 50 at the top and 50 at the bottom; for
        // a screen height of 2000 the frame becomes 2000 - 100 = 1900, in whatever unit
        // ScreenUtils.getScreenHeight returns. Assigning layoutParams back makes the view apply
        // the new height.
        val screenHeight: Int = ScreenUtils.getScreenHeight()
        val frameParams = dialogFrame?.layoutParams
        if (frameParams != null) {
            frameParams.height = screenHeight - 50 * 2
        }
        dialogFrame?.layoutParams = frameParams
        // The scroll area gets the shape_dialog_bg drawable. The first background image is hidden
        // but still takes its space (INVISIBLE), and the close icon and second background are
        // shown.
        scrollContainer?.setBackgroundResource(R.drawable.shape_dialog_bg)
        bg1Icon?.visibility = View.INVISIBLE
        closeIcon?.visibility = View.VISIBLE
        bg2Icon?.visibility = View.VISIBLE
        // The four coin frames move continuously. The !! means the layout must contain all four
        // frame ids or this throws NullPointerException. coin3Frame is animated even when
        // browse_state hid it.
        startBlinkAnimation(coin1Frame!!)
        startBlinkAnimation(coin2Frame!!)
        startBlinkAnimation(coin3Frame!!)
        startBlinkAnimation(coin4Frame!!)
        // The close icon cancels the dialog, which also triggers the dismiss listener and so stops
        // the timers.
        closeIcon?.setOnClickListener {
            dialog?.cancel()
        }
        // Banner images load through BannerImageLoader. A click casts the model to
        // TaskCenterInfoNewData.Banner, which matches the busData.banner items given to
        // setBannerData later, and navigates to its jump_url.
        bannerView?.loadImage(BannerImageLoader)
        bannerView?.setOnItemClickListener { view, model, selectedView, position ->
            openJumpUrl((model as TaskCenterInfoNewData.Banner).jump_url)
        }
        // Withdraw and exchange texts get fixed listener objects, so these clicks work before and
        // regardless of the loaded data.
        withdrawText?.setOnClickListener(WithdrawClickListener)
        exchangeText?.setOnClickListener(ExchangeCoinClickListener)

        // The view is set before show. The window settings below clear the decor padding, stretch
        // the window to full width with content height, pin it to the bottom and apply the
        // AnimDefault window animation; they are skipped when the window is null.
        dialog?.setView(dialogView)
        val window: Window? = dialog?.window
        if (window != null) {
            val decorView: View = window.decorView
            decorView.setPadding(0, 0, 0, 0)
            // With MATCH_PARENT width and WRAP_CONTENT height, the frame height set above in code
            // decides how tall the sheet is.
            val params: WindowManager.LayoutParams = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(params)
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.AnimDefault)
        }
        // Stops all slot timers when the dialog goes away by any route, so their onTick and
        // onFinish no longer change the detached layout.
        dialog?.setOnDismissListener {
            countDownTimer1?.cancel()
            countDownTimer2?.cancel()
            countDownTimer3?.cancel()
        }
        // Outside taps do not close the dialog; the close icon or dismissDialog do.
        dialog?.setCanceledOnTouchOutside(false)
        // The dialog is shown before data arrives, so it first appears with the layout's defaults.
        // The asynchronous response of loadTaskCenterInfo fills it in.
        dialog?.show()
        loadTaskCenterInfo(context)
    }

    /**
     * Moves the view between its own position and 20% of its own height downward over 1500 ms,
     * reversing forever. For example, a frame 100 tall moves from 0 to 20 down and back every 3000
     * ms.
     */
    private fun startBlinkAnimation(item: ViewGroup) {
        val blinkAnimation: Animation =
            TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.2f)
        blinkAnimation.setDuration(1500)
        blinkAnimation.setFillAfter(true)
        blinkAnimation.setRepeatCount(Animation.INFINITE)
        blinkAnimation.setRepeatMode(Animation.REVERSE)
        item.startAnimation(blinkAnimation)
    }

    /**
     * Fetches the whole task-center state and rebuilds every data-driven view and click listener
     * from it. completeBoxTask also calls it after a box claim, so it runs again on the same
     * views: listeners are reassigned rather than added, and existing timers are cancelled before
     * new ones start.
     */
    fun loadTaskCenterInfo(context: Context) {
        // Signing used by every request in this class: the JSON string from getParams is the body,
        // and the same string followed by its own length in decimal is fed to MD5Coder. For
        // example, a 57-character params string is signed as MD5 of params plus "57". Body and
        // signature must come from the same string.
        val reqParams: String = RetrofitManager.getInstance().getParams(null)
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqParams)
        val signature: String = MD5Coder.encode(reqParams + reqParams.length)
        commonService.getTaskCenterNewInfo(signature, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                // Runs on the thread chosen by schedulersTransformer. t.data must be non-null or
                // this throws. The lookups below read indexes 0 to 2 of timer and coin_jumps, so
                // fewer than three entries in either throws IndexOutOfBoundsException.
                override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                    val busData: TaskCenterInfoNewData.BusData = t.data!!.busData
                    coinsText?.text = busData.coin_balance.toString()
                    amountText?.text = busData.balance
                    // errorRate and multiple are captured by the click listeners below, so each
                    // click uses the values from the load that last set that listener.
                    val errorRate: Int = busData.error_rate
                    val multiple: Int = busData.multiple
                    val timers: List<TaskCenterInfoNewData.Timer> = busData.timer
                    // Fixed positions: timers[0], timers[1] and timers[2] feed slots 1, 2 and 4,
                    // and the coinJumps entry at the same index supplies that slot's waiting image
                    // and jump target.
                    val timer1: TaskCenterInfoNewData.Timer = timers[0]
                    val timer2: TaskCenterInfoNewData.Timer = timers[1]
                    val timer3: TaskCenterInfoNewData.Timer = timers[2]
                    val coinJumps: List<TaskCenterInfoNewData.CoinJumps> = busData.coin_jumps
                    val coinJump1: TaskCenterInfoNewData.CoinJumps = coinJumps[0]
                    val coinJump2: TaskCenterInfoNewData.CoinJumps = coinJumps[1]
                    val coinJump3: TaskCenterInfoNewData.CoinJumps = coinJumps[2]
                    // A claimable timer shows the ready icon and its amount in the darker text
                    // color. Otherwise the slot shows the jump image, links it to
                    // coinJump1.jump_url and starts a countdown from count_down seconds; for
                    // example, 90 becomes 90000 ms with a tick every 1000 ms.
                    if (timer1.can_get) {
                        coinYes1Icon?.visibility = View.VISIBLE
                        coinNo1Icon?.visibility = View.GONE
                        coinNum1Text?.visibility = View.VISIBLE
                        coinNum1Text?.text = timer1.amount
                        coinNum1Text?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        coinYes1Icon?.visibility = View.GONE
                        coinNo1Icon?.visibility = View.VISIBLE
                        coinNum1Text?.visibility = View.GONE
                        coinNum1Text?.setTextColor(Color.parseColor("#FFFFFF"))
                        run {
                            // The image address is the fixed image prefix followed by
                            // coinJump1.img.
                            Glide.with(coinNo1Icon!!).load("http://images.example/" + coinJump1.img).into(coinNo1Icon!!)
                        }
                        coinNo1Icon?.setOnClickListener {
                            openJumpUrl(coinJump1.jump_url)
                        }
                        // Any earlier timer for this slot is cancelled before it is replaced, so
                        // after a reload only one timer updates slot 1. Both branches end with a
                        // fresh timer bound to dialogView.
                        if (countDownTimer1 == null) {
                            countDownTimer1 = CoinCountDownTimer(timer1.count_down * 1000 + 0L, 1000,  dialogView!!,1, timer1.amount)
                            countDownTimer1?.start()
                        } else {
                            countDownTimer1?.cancel()
                            countDownTimer1 = CoinCountDownTimer(timer1.count_down * 1000 + 0L, 1000, dialogView!!,1, timer1.amount)
                            countDownTimer1?.start()
                        }
                    }
                    // The ready icon's listener is set whatever can_get was, so every load
                    // refreshes it. Clicks go on only when DoubleClick.isFastClick() returns true,
                    // then take one of three routes. If ErrorRateUtils.isErrorClick(errorRate) is
                    // true, a loading dialog opens and a reward video plays with multiple 1. Else,
                    // if multiple is 1, the coins are claimed at once and shown in
                    // AccountNewDialog. Otherwise the multiplier dialog opens.
                    coinYes1Icon?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(errorRate)) {

                                run { LoadingDialog.show(context) }
                                showRewardVideoCoin(timer1.id, 1, dialogView!!, 1, coinJump1.jump_url, coinJump1.img)
                            } else if (multiple == 1) {
                                val receiveReq = ReceiveTimeCoinNewDataReq(timer1.id)
                                // The direct claim passes slot 1 and this slot's jump data, so
                                // receiveTimeCoins can put the slot back into its waiting state if
                                // the server returns a new countdown.
                                receiveTimeCoins(receiveReq, dialogView!!, 1, coinJump1.jump_url, coinJump1.img, object : CoinResultCallback {
                                    override fun onCoinsReceived(coins: Int, amount: String) {

                                        // The result dialog is attached to the current activity
                                        // from ActivityManager, not to the Context passed in. Its
                                        // native-ad hook goes to showNativeExpressAd, and complete
                                        // does nothing for timed coins.
                                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coins, amount, object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                                showNativeExpressAd(fl_layout, fl_container)
                                            }

                                            override fun complete() {}
                                        })
                                    }
                                })
                            } else {

                                run {
                                    showDoubleTimerDialog(context, timer1, busData, dialogView!!, 1, coinJump1.jump_url, coinJump1.img) }
                            }
                        }
                    }
                    // Same flow as slot 1 for the second timer, bound to the views numbered 2 and
                    // to countDownTimer2.
                    if (timer2.can_get) {
                        coinYes2Icon?.visibility = View.VISIBLE
                        coinNo2Icon?.visibility = View.GONE
                        coinNum2Text?.visibility = View.VISIBLE
                        coinNum2Text?.text = timer2.amount
                        coinNum2Text?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        coinYes2Icon?.visibility = View.GONE
                        coinNo2Icon?.visibility = View.VISIBLE
                        coinNum2Text?.visibility = View.GONE
                        coinNum2Text?.setTextColor(Color.parseColor("#FFFFFF"))
                        run {
                            Glide.with(coinNo2Icon!!).load("http://images.example/" + coinJump2.img).into(coinNo2Icon!!)
                        }
                        coinNo2Icon?.setOnClickListener {
                            openJumpUrl(coinJump2.jump_url)
                        }
                        if (countDownTimer2 == null) {
                            countDownTimer2 = CoinCountDownTimer(timer2.count_down * 1000 + 0L, 1000,  dialogView!!,2, timer2.amount)
                            countDownTimer2?.start()
                        } else {
                            countDownTimer2?.cancel()
                            countDownTimer2 = CoinCountDownTimer(timer2.count_down * 1000 + 0L, 1000,  dialogView!!,2, timer2.amount)
                            countDownTimer2?.start()
                        }
                    }
                    // Same three-way click routing as slot 1, with slot 2 passed through so the
                    // claim and timer refresh target the views numbered 2.
                    coinYes2Icon?.setOnClickListener(View.OnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(errorRate)) {
                                run { LoadingDialog.show(context) }
                                showRewardVideoCoin(timer2.id, 1, dialogView!!,2, coinJump2.jump_url, coinJump2.img)
                            } else if (multiple == 1) {
                                val receiveReq = ReceiveTimeCoinNewDataReq(timer2.id)
                                receiveTimeCoins(receiveReq, dialogView!!, 2, coinJump2.jump_url, coinJump2.img, object : CoinResultCallback {
                                    override fun onCoinsReceived(coins: Int, amount: String) {
                                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coins, amount, object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                                showNativeExpressAd(fl_layout, fl_container)
                                            }

                                            override fun complete() {}
                                        })
                                    }
                                })
                            } else {
                                run {
                                    showDoubleTimerDialog(context, timer2, busData, dialogView!!, 2, coinJump2.jump_url, coinJump2.img)
                                }
                            }
                        }
                    })
                    // The third timer drives the views numbered 4 and countDownTimer3. Slot 4 is
                    // passed to CoinCountDownTimer and receiveTimeCoins, which both branch on 1, 2
                    // and 4.
                    if (timer3.can_get) {
                        coinYes4Icon?.visibility = View.VISIBLE
                        coinNo4Icon?.visibility = View.GONE
                        coinNum4Text?.visibility = View.VISIBLE
                        coinNum4Text?.text = timer3.amount
                        coinNum4Text?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        coinYes4Icon?.visibility = View.GONE
                        coinNo4Icon?.visibility = View.VISIBLE
                        coinNum4Text?.visibility = View.GONE
                        coinNum4Text?.setTextColor(Color.parseColor("#FFFFFF"))
                        run {
                            Glide.with(coinNo4Icon!!).load("http://images.example/" + coinJump3.img).into(coinNo4Icon!!)
                        }
                        coinNo4Icon?.setOnClickListener {
                            openJumpUrl(coinJump3.jump_url)
                        }
                        if (countDownTimer3 == null) {
                            countDownTimer3 = CoinCountDownTimer(timer3.count_down * 1000 + 0L, 1000, dialogView!!, 4, timer3.amount)
                            countDownTimer3?.start()
                        } else {
                            countDownTimer3?.cancel()
                            countDownTimer3 = CoinCountDownTimer(timer3.count_down * 1000 + 0L, 1000, dialogView!!, 4, timer3.amount)
                            countDownTimer3?.start()
                        }
                    }
                    // Same click routing as the other timers, for the third timer and slot 4.
                    coinYes4Icon?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(errorRate)) {
                                run {
                                    LoadingDialog.show(context)
                                }
                                showRewardVideoCoin(timer3.id, 1, dialogView!!, 4, coinJump3.jump_url, coinJump3.img)
                            } else if (multiple == 1) {
                                val receiveReq = ReceiveTimeCoinNewDataReq(timer3.id)
                                receiveTimeCoins(receiveReq, dialogView!!, 4, coinJump3.jump_url, coinJump3.img, object : CoinResultCallback {
                                    override fun onCoinsReceived(coins: Int, amount: String) {

                                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coins, amount, object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                                showNativeExpressAd(fl_layout, fl_container)
                                            }

                                            override fun complete() {}
                                        })
                                    }
                                })
                            } else {

                                run { showDoubleTimerDialog(context, timer3, busData, dialogView!!, 4, coinJump3.jump_url, coinJump3.img) }
                            }
                        }
                    }
                    // The browse slot is shown only when browse.amount parses to a positive number
                    // and wait_count is positive. For example, amount "30" with wait_count 2 shows
                    // the slot with 30 and a tip starting with 2, while amount "0" or wait_count 0
                    // hides the whole frame. A non-numeric amount makes Integer.parseInt throw
                    // NumberFormatException. This replaces the browse_state choice made in
                    // showTaskCenterDialog.
                    var browse: TaskCenterInfoNewData.Browse = busData.browse
                    if (Integer.parseInt(browse.amount) > 0 && browse.wait_count > 0) {
                        coinYes3Icon?.visibility = View.VISIBLE
                        coinNo3Icon?.visibility = View.GONE
                        coinTip3Text?.visibility = View.VISIBLE
                        coinNum3Text?.visibility = View.VISIBLE
                        coinNum3Text?.text = browse.amount
                        coinNum3Text?.setTextColor(Color.parseColor("#893E00"))
                        coinTip3Text?.text = browse.wait_count.toString() + "份待领取"
                        coin3Frame?.visibility = View.VISIBLE
                    } else {
                        coinYes3Icon?.visibility = View.GONE
                        coinNo3Icon?.visibility = View.GONE
                        coinNum3Text?.visibility = View.GONE
                        coinTip3Text?.visibility = View.GONE
                        coin3Frame?.visibility = View.GONE
                        coinNum3Text?.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                    // Unlike the timer slots, the browse click has no error-rate branch. With
                    // multiple 1 it claims directly with argument 1; otherwise it opens the browse
                    // multiplier dialog. The multiple checked here is busData.multiple, while that
                    // dialog uses browse.multiple.
                    coinYes3Icon?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (multiple == 1) {
                                // Claims with argument 1 and shows the returned is_coin and amount
                                // in AccountNewDialog.
                                val browerCoinNewDataReq = ReceiveBrowerCoinNewDataReq(1)
                                receiveBrowseCoins(browerCoinNewDataReq, dialogView!!, object : CoinResultCallback {
                                    override fun onCoinsReceived(coins: Int, amount: String) {
                                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coins, amount, object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                                showNativeExpressAd(fl_layout, fl_container)
                                            }

                                            override fun complete() {}
                                        })
                                    }
                                })
                            } else {
                                run {
                                    showDoubleBrowseDialog(context, busData.browse, dialogView!!)
                                }
                            }
                        }
                    }
                    // Fills up to three fixed entry icons in list order, with one branch each for
                    // sizes 1, 2 and 3. A list of four or more matches no branch and leaves all
                    // icons untouched, and icons without an entry keep their previous image and
                    // listener.
                    if (!busData.fixed_jumps.isEmpty()) {
                        val fixedJumps: List<TaskCenterInfoNewData.FixedJumps> = busData.fixed_jumps
                        when (fixedJumps.size) {
                            1 -> {
                                val fixedJump1: TaskCenterInfoNewData.FixedJumps = fixedJumps[0]
                                Glide.with(enterIcon1!!).load("http://images.example/" + fixedJump1.img).into(enterIcon1!!)
                                enterIcon1?.setOnClickListener {
                                    openJumpUrl(fixedJump1.jump_url)
                                }
                            }

                            2 -> {
                                val fixedJump2: TaskCenterInfoNewData.FixedJumps = fixedJumps[0]
                                val fixedJump3: TaskCenterInfoNewData.FixedJumps = fixedJumps[1]
                                Glide.with(enterIcon1!!).load("http://images.example/" + fixedJump2.img).into(enterIcon1!!)
                                Glide.with(enterIcon2!!).load("http://images.example/" + fixedJump3.img).into(enterIcon2!!)
                                enterIcon1?.setOnClickListener {
                                    openJumpUrl(fixedJump2.jump_url)
                                }
                                enterIcon2?.setOnClickListener {
                                    openJumpUrl(fixedJump3.jump_url)
                                }
                            }

                            3 -> {
                                val fixedJump4: TaskCenterInfoNewData.FixedJumps = fixedJumps[0]
                                val fixedJump5: TaskCenterInfoNewData.FixedJumps = fixedJumps[1]
                                val fixedJump6: TaskCenterInfoNewData.FixedJumps = fixedJumps[2]
                                Glide.with(enterIcon1!!).load("http://images.example/" + fixedJump4.img).into(enterIcon1!!)
                                Glide.with(enterIcon2!!).load("http://images.example/" + fixedJump5.img).into(enterIcon2!!)
                                Glide.with(enterIcon3!!).load("http://images.example/" + fixedJump6.img).into(enterIcon3!!)
                                enterIcon1?.setOnClickListener {
                                    openJumpUrl(fixedJump4.jump_url)
                                }
                                enterIcon2?.setOnClickListener {
                                    openJumpUrl(fixedJump5.jump_url)
                                }
                                enterIcon3?.setOnClickListener {
                                    openJumpUrl(fixedJump6.jump_url)
                                }
                            }
                        }
                    }
                    // Banner pages come straight from busData.banner; the click listener set in
                    // showTaskCenterDialog relies on these items being Banner objects.
                    bannerView?.setBannerData(R.layout.banner, busData.banner)
                    // An empty box list hides both box containers. A non-empty list is read at
                    // indexes 0 to 3, so it needs at least four entries or
                    // IndexOutOfBoundsException is thrown.
                    if (busData.box.isEmpty()) {
                        boxLayout?.visibility = View.GONE
                        boxFrame?.visibility = View.GONE
                    } else {
                        boxLayout?.visibility = View.VISIBLE
                        boxFrame?.visibility = View.VISIBLE
                        val list: List<TaskCenterInfoNewData.Box> = busData.box
                        val box1: TaskCenterInfoNewData.Box = list[0]
                        val box2: TaskCenterInfoNewData.Box = list[1]
                        val box3: TaskCenterInfoNewData.Box = list[2]
                        val box4: TaskCenterInfoNewData.Box = list[3]
                        // Box status picks one of three looks. Status 1 shows the closed image and
                        // the required count in gray, with a toast listener. Status 2 shows the
                        // closed image in orange with its title, and a click opens the reward
                        // dialog whose complete() claims the box. Status 3 shows the open image
                        // and a claimed label, with another toast listener. Any other status
                        // matches no branch and keeps the previous look and listener.
                        when (box1.status) {
                            1 -> {
                                Glide.with(boxIcon1!!).load(R.drawable.task_close).into(boxIcon1!!)
                                boxText1?.text = box1.need_count.toString() + "个"
                                boxText1?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                boxTitle1Text?.visibility = View.INVISIBLE
                                // A click on a status-1 box only shows a toast through
                                // MoreTasksToastListener; no request is made.
                                boxIcon1?.setOnClickListener(MoreTasksToastListener)
                            }
                            2 -> {
                                Glide.with(boxIcon1!!).load(R.drawable.task_close).into(boxIcon1!!)
                                boxText1?.text = box1.need_count.toString() + "个"
                                boxText1?.setTextColor(ContextCompat.getColor(context, R.color.box_orange))
                                boxTitle1Text?.visibility = View.VISIBLE
                                boxIcon1?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        // Shows the box reward from the loaded data before the
                                        // server is told. Only when the dialog reports complete()
                                        // is the box id parsed to an int and sent, and the
                                        // response reloads the whole task center. A non-numeric id
                                        // throws NumberFormatException at that point.
                                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), box1.is_coin, box1.amount, object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                                showNativeExpressAd(fl_layout, fl_container)
                                            }

                                            override fun complete() {
                                                val intValue: Int = Integer.parseInt(box1.id)
                                                completeBoxTask(context, BoxReq(intValue))
                                            }
                                        })
                                    }
                                }
                            }
                            3 -> {
                                Glide.with(boxIcon1!!).load(R.drawable.task_open).into(boxIcon1!!)
                                boxText1?.text = "已领取"
                                boxText1?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                boxTitle1Text?.visibility = View.INVISIBLE
                                // A claimed box only shows a toast through
                                // BoxClaimedToastListener.
                                boxIcon1?.setOnClickListener(BoxClaimedToastListener)
                            }
                        }
                        // Same status handling as the first box, for the second box and the views
                        // numbered 2.
                        when (box2.status) {
                            1 -> {
                                Glide.with(boxIcon2!!).load(R.drawable.task_close).into(boxIcon2!!)
                                boxText2?.text = box2.need_count.toString() + "个"
                                boxText2?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                boxTitle2Text?.visibility = View.INVISIBLE
                                boxIcon2?.setOnClickListener(MoreTasksToastListener)
                            }
                            2 -> {
                                Glide.with(boxIcon2!!).load(R.drawable.task_close).into(boxIcon2!!)
                                boxText2?.text = box2.need_count.toString() + "个"
                                boxText2?.setTextColor(ContextCompat.getColor(context, R.color.box_orange))
                                boxTitle2Text?.visibility = View.VISIBLE
                                boxIcon2?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), box2.is_coin, box2.amount, object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                                showNativeExpressAd(fl_layout, fl_container)
                                            }

                                            override fun complete() {
                                                val intValue: Int = Integer.parseInt(box2.id)
                                                completeBoxTask(context, BoxReq(intValue))
                                            }
                                        })
                                    }
                                }
                            }
                            3 -> {
                                Glide.with(boxIcon2!!).load(R.drawable.task_open).into(boxIcon2!!)
                                boxText2?.text = "已领取"
                                boxText2?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                boxTitle2Text?.visibility = View.INVISIBLE
                                boxIcon2?.setOnClickListener(BoxClaimedToastListener)
                            }
                        }
                        // Same status handling as the first box, for the third box and the views
                        // numbered 3.
                        when (box3.status) {
                            1 -> {
                                Glide.with(boxIcon3!!).load(R.drawable.task_close).into(boxIcon3!!)
                                boxText3?.text = box3.need_count.toString() + "个"
                                boxText3?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                boxTitle3Text?.visibility = View.INVISIBLE
                                boxIcon3?.setOnClickListener(MoreTasksToastListener)
                            }
                            2 -> {
                                Glide.with(boxIcon3!!).load(R.drawable.task_close).into(boxIcon3!!)
                                boxText3?.text = box3.need_count.toString() + "个"
                                boxText3?.setTextColor(ContextCompat.getColor(context, R.color.box_orange))
                                boxTitle3Text?.visibility = View.VISIBLE
                                boxIcon3?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), box3.is_coin, box3.amount, object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                                showNativeExpressAd(fl_layout, fl_container)
                                            }

                                            override fun complete() {

                                                run {
                                                    val intValue: Int = Integer.parseInt(box3.id)
                                                    completeBoxTask(context, BoxReq(intValue))
                                                }
                                            }
                                        })
                                    }
                                }
                            }
                            3 -> {
                                Glide.with(boxIcon3!!).load(R.drawable.task_open).into(boxIcon3!!)
                                boxText3?.text = "已领取"
                                boxText3?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                boxTitle3Text?.visibility = View.INVISIBLE
                                boxIcon3?.setOnClickListener(BoxClaimedToastListener)
                            }
                        }
                        // Same status handling as the first box, for the fourth box and the views
                        // numbered 4.
                        when (box4.status) {
                            1 -> {
                                Glide.with(boxIcon4!!).load(R.drawable.task_close).into(boxIcon4!!)
                                boxText4?.text = box4.need_count.toString() + "个"
                                boxText4?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                boxTitle4Text?.visibility = View.INVISIBLE
                                boxIcon4?.setOnClickListener(MoreTasksToastListener)
                            }
                            2 -> {
                                Glide.with(boxIcon4!!).load(R.drawable.task_close).into(boxIcon4!!)
                                boxText4?.text = box4.need_count.toString() + "个"
                                boxText4?.setTextColor(ContextCompat.getColor(context, R.color.box_orange))
                                boxTitle4Text?.visibility = View.VISIBLE
                                boxIcon4?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), box4.is_coin, box4.amount, object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                                showNativeExpressAd(fl_layout, fl_container)
                                            }

                                            override fun complete() {
                                                val intValue: Int = Integer.parseInt(box4.id)
                                                completeBoxTask(context, BoxReq(intValue))
                                            }
                                        })
                                    }
                                }
                            }
                            3 -> {
                                Glide.with(boxIcon4!!).load(R.drawable.task_open).into(boxIcon4!!)
                                boxText4?.text = "已领取"
                                boxText4?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                boxTitle4Text?.visibility = View.INVISIBLE
                                boxIcon4?.setOnClickListener(BoxClaimedToastListener)
                            }
                        }
                    }
                    // Maps today's completed recommend count to the progress bar: 2 becomes 3 and
                    // any other count is doubled, so 0 gives 0, 1 gives 2, 2 gives 3 and 3 gives
                    // 6.
                    val todayRecommendComplete: Int = busData.today_recommend_complete_count
                    if (todayRecommendComplete == 2) {
                        progressBar?.progress = todayRecommendComplete + 1
                    } else {
                        progressBar?.progress = todayRecommendComplete * 2
                    }
                    // Pages the recommend list by recommendColumns (3). index and recommendList
                    // are local to this response, so each reload starts again at the first page.
                    // pages counts full pages and mod the leftover: 7 items give pages 2 and mod
                    // 1, 6 items give pages 2 and mod 0, and 2 items give pages 0.
                    val todayRecommend: List<TaskCenterInfoNewData.Recommend> = busData.today_recommend
                    var index: Int = 0
                    val recommendList: ArrayList<TaskCenterInfoNewData.Recommend> = ArrayList()
                    val pages: Int = todayRecommend.size / recommendColumns
                    val mod: Int = todayRecommend.size % recommendColumns
                    // With at least one full page, the first three items are shown and the
                    // exchange button cycles pages. With fewer than three items, all of them are
                    // shown and the button is hidden.
                    if (pages > 0) {
                        exchangeLayout?.visibility = View.VISIBLE
                        // Only the first page goes in here; pages > 0 means at least three items,
                        // so indexes 0 to 2 exist.
                        recommendList.add(todayRecommend[0])
                        recommendList.add(todayRecommend[1])
                        recommendList.add(todayRecommend[2])
                        // The adapter is built on recommendList, and the click handler clears and
                        // refills that same list before passing it to setList.
                        val adapter = RecommendTaskAdapter(recommendList, this@TaskCenterDialog)
                        recommendRecycler?.setLayoutManager(LinearLayoutManager(context))
                        recommendRecycler?.setAdapter(adapter)
                        // Each click moves one page on. With mod 0, index wraps to 0 when it
                        // reaches pages, so for 6 items the clicks show items 3 to 5, then 0 to 2.
                        // With leftovers, the partial page is shown when index reaches pages, and
                        // index is set to -1 so the next click's increment returns to page 0. For
                        // 7 items the clicks show 3 to 5, then 6 alone, then 0 to 2.
                        exchangeLayout?.setOnClickListener {
                            recommendList.clear()
                            if (mod == 0) {
                                index++
                                if (index == pages) {
                                    index = 0
                                }
                                // Reads indexes 3 × index to 3 × index + 2; with mod 0 every page
                                // is full, so all of them exist.
                                recommendList.add(todayRecommend[recommendColumns * index + 0])
                                recommendList.add(todayRecommend[recommendColumns * index + 1])
                                recommendList.add(todayRecommend[recommendColumns * index + 2])
                            } else {
                                index++
                                if (index == pages) {
                                    // Adds the items after the last full page; for 8 items (pages
                                    // 2, mod 2) this adds items 6 and 7.
                                    for (i in 0 until mod) {
                                        recommendList.add(todayRecommend[recommendColumns * index + i])
                                    }
                                    index = -1
                                } else {
                                    recommendList.add(todayRecommend[recommendColumns * index + 0])
                                    recommendList.add(todayRecommend[recommendColumns * index + 1])
                                    recommendList.add(todayRecommend[recommendColumns * index + 2])
                                }
                            }
                            // Hands the refilled list to the adapter so the recycler shows the new
                            // page.
                            adapter.setList(recommendList)
                        }
                    } else {
                        exchangeLayout?.visibility = View.GONE
                        recommendList.addAll(todayRecommend)
                        val adapter = RecommendTaskAdapter(recommendList, this@TaskCenterDialog)
                        recommendRecycler?.setLayoutManager(LinearLayoutManager(context))
                        recommendRecycler?.setAdapter(adapter)
                    }
                    // The left and right entry icons each need a non-empty img, and the right one
                    // also needs a second list entry. The row is visible whenever the list is
                    // non-empty, even if neither icon gets an image.
                    val enterPositions: List<TaskCenterInfoNewData.Enter> = busData.enter_position
                    if (!enterPositions.isEmpty()) {
                        enterPositionLayout?.visibility = View.VISIBLE
                        if (enterPositions[0].img.length != 0) {
                            Glide.with(leftIcon!!).load("http://images.example/" + enterPositions[0].img).into(leftIcon!!)
                            leftIcon?.setOnClickListener {
                                openJumpUrl(enterPositions[0].jump_url)
                            }
                        }
                        if (enterPositions.size > 1 && enterPositions[1].img.length != 0) {
                            Glide.with(rightIcon!!).load("http://images.example/" + enterPositions[1].img).into(rightIcon!!)
                            rightIcon?.setOnClickListener {
                                openJumpUrl(enterPositions[1].jump_url)
                            }
                        }
                    } else {
                        enterPositionLayout?.visibility = View.GONE
                    }
                    // Common tasks fill a two-column vertical staggered grid; each load sets a new
                    // adapter and layout manager.
                    val commonTasks: ArrayList<TaskCenterInfoNewData.Common> = busData.common_task
                    val adapter = CommonTaskAdapter(commonTasks)
                    val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    baseRecycler?.setLayoutManager(layoutManager)
                    baseRecycler?.setAdapter(adapter)
                }

            })
    }

    /**
     * Claims a box by id and, on success, reloads the whole task center, so box states, balances
     * and timers all come from the server again. The response body itself is not read.
     */
    private fun completeBoxTask(context: Context, value: BoxReq?) {
        val reqParams: String = RetrofitManager.getInstance().getParams(value)
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqParams)
        val signature: String = MD5Coder.encode(reqParams + reqParams.length)
        commonService.completeBoxTask(signature, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {

                    loadTaskCenterInfo(context)
                }
            })
    }

    /**
     * Plays a reward video for a timed coin, then claims the coins. type carries the timer id, and
     * multiple is the multiplier sent with the claim: 1 from the error-click path,
     * busData.multiple from the multiplier dialog. slot, jump_url and img are passed on so
     * receiveTimeCoins can reset the right slot.
     */
    private fun showRewardVideoCoin(type: Int, multiple: Int, itemView: View, slot: Int, jump_url: Int, img: String) {
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        val adManager = AdVideoManager(activity)
        // Load events go to AdLoadReporterListener; the video listener below turns playback events
        // into claims.
        adManager.setLoadListener(AdLoadReporterListener())
        adManager.setVideoListener(object : AdVideoManager.VideoAdListener {


            // Closes the multiplier dialog, if one is open, as soon as the video is on screen.
            override fun onAdShown() {
                doubleDialog?.cancel()
            }




            // The closed, rewarded, completed and error events each report their own code to
            // AdReporter and, after a 1000 ms delay, send a claim with the same type and multiple.
            // Each of these events sends its own request.
            override fun onAdClosed() {
                AdReporter.reportAdComplete("1", 1)
                postDelayed(1000L) {
                    val receiveReq = ReceiveTimeCoinNewDataReq(type, multiple)
                    receiveTimeCoins(receiveReq, itemView, slot, jump_url, img, object : CoinResultCallback {
                        override fun onCoinsReceived(coins: Int, amount: String) {
                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coins, amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                    showNativeExpressAd(fl_layout, fl_container)
                                }

                                override fun complete() {

                                }
                            })
                        }
                    })
                }
            }

            // The clicked, skipped, failed and ready events only close the loading dialog and
            // schedule the reward toasts; they make no claim.
            override fun onAdClicked() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            override fun onAdReward() {
                AdReporter.reportAdComplete("2", 1)
                postDelayed(1000L) {
                    val receiveReq = ReceiveTimeCoinNewDataReq(type, multiple)
                    receiveTimeCoins(receiveReq, itemView, slot, jump_url, img, object : CoinResultCallback {
                        override fun onCoinsReceived(coins: Int, amount: String) {
                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coins, amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                    showNativeExpressAd(fl_layout, fl_container)
                                }

                                override fun complete() {

                                }
                            })
                        }
                    })
                }
            }

            override fun onAdSkipped() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            override fun onAdCompleted() {
                AdReporter.reportAdComplete("3", 1)
                postDelayed(1000L) {
                    val receiveReq = ReceiveTimeCoinNewDataReq(type, multiple)
                    receiveTimeCoins(receiveReq, itemView, slot, jump_url, img, object : CoinResultCallback {
                        override fun onCoinsReceived(coins: Int, amount: String) {

                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coins, amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                    showNativeExpressAd(fl_layout, fl_container)
                                }

                                override fun complete() {

                                }
                            })
                        }
                    })
                }
            }

            override fun onAdFailed() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            override fun onAdError() {
                AdReporter.reportAdComplete("4", 1)
                postDelayed(1000L) {
                    val receiveReq = ReceiveTimeCoinNewDataReq(type, multiple)
                    receiveTimeCoins(receiveReq, itemView, slot, jump_url, img, object : CoinResultCallback {
                        override fun onCoinsReceived(coins: Int, amount: String) {

                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coins, amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                    showNativeExpressAd(fl_layout, fl_container)
                                }

                                override fun complete() {

                                }
                            })
                        }
                    })
                }
            }

            override fun onAdReady() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            // The finished event closes the loading dialog and claims at once, without the delay
            // the other claiming events use.
            override fun onAdFinished() {
                LoadingDialog.cancel()
                val receiveReq = ReceiveTimeCoinNewDataReq(type, multiple)
                receiveTimeCoins(receiveReq, itemView, slot, jump_url, img, object : CoinResultCallback {
                    override fun onCoinsReceived(coins: Int, amount: String) {

                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coins, amount, object : AccountNewDialog.AccountNewDialogListener {
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                showNativeExpressAd(fl_layout, fl_container)
                            }

                            override fun complete() {

                            }
                        })
                    }
                })
            }
        })

        // Starts playback with the timer id, the constant 1, the dialog view and the slot; every
        // outcome comes back through the listener set above.
        adManager.showVideoAd(type, 1, itemView, slot)
    }

    /**
     * Browse counterpart of showRewardVideoCoin: the same event handling, but claims go to
     * receiveBrowseCoins with type as the request argument, and nothing slot-specific is passed.
     * When called from showDoubleBrowseDialog, type is browse.multiple.
     */
    private fun showRewardBrowseCoin(type: Int, itemView: View) {
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        val adManager = AdVideoManager(activity)
        adManager.setLoadListener(AdLoadReporterListener())
        adManager.setRewardListener(object : AdVideoManager.RewardAdListener {
            // As in showRewardVideoCoin, the closed, rewarded, completed and error events report
            // their code and claim after 1000 ms.
            override fun onAdClosed() {
                AdReporter.reportAdComplete("1", 1)
                postDelayed(1000L) {
                    val receiveReq = ReceiveBrowerCoinNewDataReq(type)
                    receiveBrowseCoins(receiveReq, itemView, object : CoinResultCallback {
                        override fun onCoinsReceived(coins: Int, amount: String) {

                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coins, amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                    showNativeExpressAd(fl_layout, fl_container)
                                }

                                override fun complete() {

                                }
                            })
                        }
                    })
                }
            }

            // The clicked, skipped, failed and ready events only close the loading dialog and
            // schedule the reward toasts.
            override fun onAdClicked() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            override fun onAdReward() {
                AdReporter.reportAdComplete("2", 1)
                postDelayed(1000L) {
                    val receiveReq = ReceiveBrowerCoinNewDataReq(type)
                    receiveBrowseCoins(receiveReq, itemView, object : CoinResultCallback {
                        override fun onCoinsReceived(coins: Int, amount: String) {

                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coins, amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                    showNativeExpressAd(fl_layout, fl_container)
                                }

                                override fun complete() {

                                }
                            })
                        }
                    })
                }
            }

            override fun onAdSkipped() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            override fun onAdCompleted() {
                AdReporter.reportAdComplete("3", 1)
                postDelayed(1000L) {
                    val receiveReq = ReceiveBrowerCoinNewDataReq(type)
                    receiveBrowseCoins(receiveReq, itemView, object : CoinResultCallback {
                        override fun onCoinsReceived(coins: Int, amount: String) {

                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coins, amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                    showNativeExpressAd(fl_layout, fl_container)
                                }

                                override fun complete() {

                                }
                            })
                        }
                    })
                }
            }

            override fun onAdFailed() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            override fun onAdError() {
                AdReporter.reportAdComplete("4", 1)
                postDelayed(1000L) {
                    val receiveReq = ReceiveBrowerCoinNewDataReq(type)
                    receiveBrowseCoins(receiveReq, itemView, object : CoinResultCallback {
                        override fun onCoinsReceived(coins: Int, amount: String) {
                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coins, amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                    showNativeExpressAd(fl_layout, fl_container)
                                }

                                override fun complete() {

                                }
                            })
                        }
                    })
                }
            }

            override fun onAdReady() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            // The finished event claims immediately after closing the loading dialog.
            override fun onAdFinished() {
                LoadingDialog.cancel()
                val receiveReq = ReceiveBrowerCoinNewDataReq(type)
                receiveBrowseCoins(receiveReq, itemView, object : CoinResultCallback {
                    override fun onCoinsReceived(coins: Int, amount: String) {

                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coins, amount, object : AccountNewDialog.AccountNewDialogListener {
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                showNativeExpressAd(fl_layout, fl_container)
                            }

                            override fun complete() {

                            }
                        })
                    }
                })
            }

            // Closes the multiplier dialog once the reward ad shows.
            override fun onAdShown() {
                doubleDialog?.cancel()
            }
        })

        // Playback starts with type and the dialog view; the listener above receives the outcome.
        adManager.showRewardAd(type, itemView)
    }

    /**
     * Sends a timed-coin claim, passes is_coin and amount from the response to callback, then
     * refreshes the balance texts on itemView. When the server returns a positive count_down, the
     * slot named by slot goes back to its waiting image linked to jump_url and its timer restarts
     * with that countdown. Slots other than 1, 2 and 4 get no view change.
     */
    private fun receiveTimeCoins(value: ReceiveTimeCoinNewDataReq?, itemView: View, slot: Int, jump_url: Int, img: String, callback: CoinResultCallback) {
        val reqParams: String = RetrofitManager.getInstance().getParams(value)
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqParams)
        val signature: String = MD5Coder.encode(reqParams + reqParams.length)
        commonService.receiveTimeCoins(signature, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ReceiveTimeCoinsNewData>>() {
                override fun onNext(t: RespDTO<ReceiveTimeCoinsNewData>) {
                    // t.data must be non-null. callback is called before the balance texts below
                    // are updated.
                    callback.onCoinsReceived(t.data!!.busData.is_coin, t.data!!.busData.amount)
                    val busData: ReceiveTimeCoinsNewData.BusData = t.data!!.busData
                    run {
                        // Views are looked up on itemView by id instead of through the cached
                        // fields, so the claim updates whatever layout was passed in, which is
                        // dialogView at every call site here.
                        itemView.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
                        itemView.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()
                        // A count_down of zero or less leaves the slot as it was, so it keeps
                        // showing the ready icon after the claim.
                        if (busData.count_down > 0) {
                            if (slot == 1) {
                                itemView.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.GONE
                                val coinNo1Icon = itemView.findViewById<ImageView>(R.id.iv_coin_no1)
                                Glide.with(coinNo1Icon).load("http://images.example/$img").into(coinNo1Icon)
                                coinNo1Icon.visibility = View.VISIBLE
                                coinNo1Icon.setOnClickListener {
                                    openJumpUrl(jump_url)
                                }
                                // The old timer is cancelled before the new one starts. For
                                // example, a count_down of 600 runs for 600000 ms, after which
                                // onFinish brings back the ready state with the new amount.
                                countDownTimer1?.cancel()
                                countDownTimer1 = CoinCountDownTimer(busData.count_down * 1000 + 0L, 1000, itemView, slot, busData.amount)
                                countDownTimer1?.start()
                            }
                            if (slot == 2) {
                                itemView.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.GONE
                                val coinNo2Icon = itemView.findViewById<ImageView>(R.id.iv_coin_no2)
                                Glide.with(coinNo2Icon).load("http://images.example/$img").into(coinNo2Icon)
                                coinNo2Icon.visibility = View.VISIBLE
                                coinNo2Icon.setOnClickListener {
                                    openJumpUrl(jump_url)
                                }
                                countDownTimer2?.cancel()
                                countDownTimer2 = CoinCountDownTimer(busData.count_down * 1000 + 0L, 1000, itemView, slot, busData.amount)
                                countDownTimer2?.start()
                            }
                            if (slot == 4) {
                                itemView.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.GONE
                                val coinNo4Icon = itemView.findViewById<ImageView>(R.id.iv_coin_no4)
                                Glide.with(coinNo4Icon).load("http://images.example/$img").into(coinNo4Icon)
                                coinNo4Icon.visibility = View.VISIBLE
                                coinNo4Icon.setOnClickListener {
                                    openJumpUrl(jump_url)
                                }
                                countDownTimer3?.cancel()
                                countDownTimer3 = CoinCountDownTimer(busData.count_down * 1000 + 0L, 1000, itemView, slot, busData.amount)
                                countDownTimer3?.start()
                            }
                        }
                    }
                }
            })
    }

    /**
     * Sends the browse claim with the same signing as the other requests; the response goes to
     * CoinReceiveObserver together with callback and itemView.
     */
    private fun receiveBrowseCoins(value: ReceiveBrowerCoinNewDataReq?, itemView: View, callback: CoinResultCallback) {
        val reqParams: String = RetrofitManager.getInstance().getParams(value)
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqParams)
        val signature: String = MD5Coder.encode(reqParams + reqParams.length)
        commonService.receiveCoins(signature, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CoinReceiveObserver(callback, itemView))
    }

    /**
     * Loads a native express ad into the given frames for the current activity, with
     * EmptyAdLoadListener and EmptyNativeAdListener attached; nothing in this method reacts to the
     * result.
     */
    private fun showNativeExpressAd(layout: FrameLayout, container: FrameLayout) {
        val adLoader = AdLoader(ActivityManager.getInstance().currentActivity())
        adLoader.setOnLoadListener(EmptyAdLoadListener())
        adLoader.setExpressListener(EmptyNativeAdListener())
        adLoader.loadAd(layout, container)
    }

    /**
     * Opens the multiplier dialog for the clicked timer (timer1 is whichever timer was passed) and
     * stores it in doubleDialog. The double choice shows a loading dialog and plays the reward
     * video with busData.multiple. The plain choice claims with only the timer id and passes
     * EmptyResultCallback instead of a callback that opens AccountNewDialog.
     */
    private fun showDoubleTimerDialog(context: Context, timer1: TaskCenterInfoNewData.Timer, busData: TaskCenterInfoNewData.BusData, itemView: View, slot: Int, jump_url: Int, img: String) {
        doubleDialog = DoubleAccountNewDialog.show(context, timer1.is_coin, timer1.amount, busData.multiple, busData.inspire_error_rate, object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
            override fun clickDouble() {
                LoadingDialog.show(context)
                showRewardVideoCoin(timer1.id, busData.multiple, itemView, slot, jump_url, img)
            }

            override fun clickAcquire() {
                receiveTimeCoins(ReceiveTimeCoinNewDataReq(timer1.id), itemView, slot, jump_url, img, EmptyResultCallback())
            }

            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                showNativeExpressAd(fl_layout, fl_container)
            }
        })
    }

    /**
     * Browse version of the multiplier dialog: it shows get_amount with browse.multiple and
     * browse.inspire_error_rate. The double choice plays the reward ad with browse.multiple as its
     * type, and the plain choice claims with argument 1 and EmptyResultCallback.
     */
    private fun showDoubleBrowseDialog(context: Context, browse: TaskCenterInfoNewData.Browse, itemView: View) {
        doubleDialog = DoubleAccountNewDialog.show(context, browse.is_coin, browse.get_amount, browse.multiple, browse.inspire_error_rate, object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
            override fun clickDouble() {
                LoadingDialog.show(context)
                showRewardBrowseCoin(browse.multiple, itemView)
            }

            override fun clickAcquire() {
                receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(1), itemView, EmptyResultCallback())
            }

            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                showNativeExpressAd(fl_layout, fl_container)
            }
        })
    }

    /**
     * Countdown bound to one slot of timerView. Each tick forces the waiting state, with the ready
     * icon and amount hidden and the jump image shown. On finish the ready icon and amount come
     * back, with amount as the text. Only slots 1, 2 and 4 are handled; any other slot value
     * changes nothing. The timer holds timerView, and the dialog's dismiss listener cancels it.
     */
    class CoinCountDownTimer(millisInFuture: Long, countDownInterval: Long, var timerView: View, var slot: Int, var amount: String) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // The slot number matches the suffix of the view ids it changes: 1, 2 and 4.
            when (slot) {
                1 -> {

                    timerView.findViewById<View>(R.id.iv_coin_yes1).visibility = View.VISIBLE
                    timerView.findViewById<View>(R.id.iv_coin_no1).visibility = View.GONE
                    timerView.findViewById<View>(R.id.tv_coin_num1).visibility = View.VISIBLE
                    (timerView.findViewById<View>(R.id.tv_coin_num1) as TextView).text = amount
                }
                2 -> {
                    timerView.findViewById<View>(R.id.iv_coin_yes2).visibility = View.VISIBLE
                    timerView.findViewById<View>(R.id.iv_coin_no2).visibility = View.GONE
                    timerView.findViewById<View>(R.id.tv_coin_num2).visibility = View.VISIBLE
                    (timerView.findViewById<View>(R.id.tv_coin_num2) as TextView).text = amount
                }
                4 -> {
                    timerView.findViewById<View>(R.id.iv_coin_yes4).visibility = View.VISIBLE
                    timerView.findViewById<View>(R.id.iv_coin_no4).visibility = View.GONE
                    timerView.findViewById<View>(R.id.tv_coin_num4).visibility = View.VISIBLE
                    (timerView.findViewById<View>(R.id.tv_coin_num4) as TextView).text = amount
                }
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Splits the remaining time into days, hours, minutes and seconds by repeated division
            // and subtraction; for example, 3725000 ms gives 0 days, 1 hour, 2 minutes and 5
            // seconds.
            var m: Long
            val d: Long = (millisUntilFinished / (1000 * 60 * 60 * 24))
            m = millisUntilFinished - d * (1000 * 60 * 60 * 24)
            val h: Long = (m / (1000 * 60 * 60))
            m -= h * (1000 * 60 * 60)
            val min: Long = (m / (1000 * 60))
            m -= min * (1000 * 60)
            val s: Long = (m / 1000)
            // The slot is put back into its waiting state on every tick, about once a second with
            // the 1000 ms interval used in this class.
            when (slot) {
                1 -> {
                    timerView.findViewById<View>(R.id.iv_coin_yes1).visibility = View.GONE
                    timerView.findViewById<View>(R.id.tv_coin_num1).visibility = View.GONE
                    timerView.findViewById<View>(R.id.iv_coin_no1).visibility = View.VISIBLE
                }
                2 -> {
                    timerView.findViewById<View>(R.id.iv_coin_yes2).visibility = View.GONE
                    timerView.findViewById<View>(R.id.tv_coin_num2).visibility = View.GONE
                    timerView.findViewById<View>(R.id.iv_coin_no2).visibility = View.VISIBLE
                }
                4 -> {
                    timerView.findViewById<View>(R.id.iv_coin_yes4).visibility = View.GONE
                    timerView.findViewById<View>(R.id.tv_coin_num4).visibility = View.GONE
                    timerView.findViewById<View>(R.id.iv_coin_no4).visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Result hook for claims: receives is_coin and amount from the claim response, and its
     * implementations in this class open AccountNewDialog with them.
     */
    interface CoinResultCallback {
        fun onCoinsReceived(coins: Int, amount: String)
    }


}
