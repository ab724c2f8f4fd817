/*
 * Builds and runs a dialog pinned to the bottom of the screen where the user collects coin
 * rewards: three timed coin slots, a browse reward, four task boxes, recommended and common task
 * lists, a banner and entry icons. showDialog inflates the layout, binds the widgets into fields,
 * shows the dialog and then calls loadTaskCenterInfo, whose response fills the sections and
 * attaches their click handlers. Claims go through requestTimeCoins, requestBrowseCoins or
 * submitBoxTask, each posting a signed JSON body; reward ads and a doubling dialog can come before
 * a claim. The three coinTimer fields drive the timed slots, are replaced on each reload or claim,
 * and are cancelled on dismiss.
 */
package com.zaltavia.module_news.taskcenter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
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
import com.zaltavia.module_news.R
import com.zaltavia.module_news.adapter.CommonTaskAdapter
import com.zaltavia.module_news.adapter.RecommendTaskAdapter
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
 * 赚金币任务中心弹窗
 */
class TaskCenterDialog {

    /**
     * Coin balance label, set from coin_balance on each load; requestTimeCoins also rewrites it,
     * but by looking up R.id.tv_coins inside the view it is given rather than through this field.
     */
    private var tvCoins: TextView? = null  // 金币数
    /**
     * Widgets of the third coin slot, which serves the browse reward rather than a timer;
     * loadTaskCenterInfo shows or hides them from busData.browse.
     */
    private var ivCoinYes3: ImageView? = null
    private var ivCoinNo3: ImageView? = null
    private var tvCoinTip3: TextView? = null
    private var tvCoinNum3: TextView? = null
    /**
     * Widgets of the fourth coin slot, which shows the third entry of busData.timer and is handled
     * under slot number 4 by the timer and claim code.
     */
    private var ivCoinYes4: ImageView? = null
    private var ivCoinNo4: ImageView? = null
    private var tvCoinNum4: TextView? = null

    /**三个固定入口图标 */
    private var ivEnterIcon1: ImageView? = null
    /**
     * Filled only for as many fixed_jumps entries as the server sends, in order; icons with no
     * entry keep their layout image and get no click handler.
     */
    private var ivEnterIcon2: ImageView? = null
    private var ivEnterIcon3: ImageView? = null

    private var banner: XBanner? = null // 轮播图
    /**
     * Row holding the button that pages through recommended tasks; visible only when there are at
     * least recommendColumns recommendations.
     */
    private var llExchange: LinearLayout? = null
    /**
     * Box row and its frame, both hidden together when the server sends no boxes.
     */
    private var llBox: LinearLayout? = null
    private var flBox: FrameLayout? = null
    /**
     * Box progress bar; loadTaskCenterInfo maps today_recommend_complete_count onto it with a
     * special case for a count of 2.
     */
    private var progress: ProgressBar? = null
    /**
     * Four box slots, each with a title, an image and a label; the title is visible only while its
     * box is in status 2.
     */
    private var tvBoxTitle1: TextView? = null
    private var ivBox1: ImageView? = null
    private var tvBox1: TextView? = null
    private var tvBoxTitle2: TextView? = null
    private var ivBox2: ImageView? = null
    private var tvBox2: TextView? = null
    private var tvBoxTitle3: TextView? = null
    private var ivBox3: ImageView? = null
    private var tvBox3: TextView? = null
    private var tvBoxTitle4: TextView? = null
    private var ivBox4: ImageView? = null
    private var tvBox4: TextView? = null
    /**
     * List of the currently shown page of recommended tasks.
     */
    private var recyclerRecommend: RecyclerView? = null
    /**
     * Row with the left and right entry images, hidden when enter_position is empty.
     */
    private var llEnterPosition: LinearLayout? = null
    private var ivLeft: ImageView? = null
    private var ivRight: ImageView? = null
    /**
     * Common task list, shown as a two-column staggered grid.
     */
    private var recyclerBase: RecyclerView? = null

    /**
     * One countdown per timed slot: coinTimer1 for slot 1, coinTimer2 for slot 2 and coinTimer3
     * for slot 4. A timer is cancelled before it is replaced, and all three are cancelled in the
     * dismiss listener, so no more than one timer per field is left running.
     */
    private var coinTimer1: CoinCountDownTimer? = null
    private var coinTimer2: CoinCountDownTimer? = null
    private var coinTimer3: CoinCountDownTimer? = null

    /**
     * Page size for recommended tasks, used to count full pages and the remainder; full pages add
     * offsets 0, 1 and 2 one by one, so this value has to stay in step with those three lines.
     */
    private var recommendColumns = 3

    // 弹窗和根布局
    var dialog: AlertDialog? = null
    /**
     * Root of the inflated layout; it is passed as coinView to the timers and claim methods, which
     * find slot widgets inside it by id.
     */
    var dialogView: View? = null

    /**
     * Outer frame whose height is set to the screen height minus 100 pixels in showDialog.
     */
    var rootLayout: FrameLayout? = null
    var scrollContainer: NestedScrollView? = null

    /**
     * Two background images; showDialog hides the first and shows the second together with the
     * close button.
     */
    var bgImage1: ImageView? = null
    var bgImage2: ImageView? = null
    var closeButton: ImageView? = null

    /**
     * Doubling dialog currently on screen, kept so that a reward ad's onAdShown callback can
     * cancel it once the ad appears.
     */
    var doubleDialog: AlertDialog? = null

    // 余额区域
    private var tvWithdraw: TextView? = null //提现
    private var tvAmount: TextView? = null //余额
    private var tvExchange: TextView? = null //兑换

    // 金币奖励
    private var flCoin1: FrameLayout? = null
    private var flCoin2: FrameLayout? = null
    private var flCoin3: FrameLayout? = null
    private var flCoin4: FrameLayout? = null

    /**
     * Widgets of the first two timed slots: the claimable image, the waiting image and the amount
     * label.
     */
    private var ivCoinYes1: ImageView? = null
    private var ivCoinNo1: ImageView? = null
    private var tvCoinNum1: TextView? = null
    private var ivCoinYes2: ImageView? = null
    private var ivCoinNo2: ImageView? = null
    private var tvCoinNum2: TextView? = null

    /**
     * Retrofit service built once per TaskCenterDialog instance and shared by every request below.
     */
    private val service = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    /**
     * 显示赚金币任务中心弹窗
     */
    fun showDialog(context: Context) {
        // Each call builds a new dialog and view and overwrites the fields, so only the views of
        // the latest dialog can be reached through them.
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_task_center, null)

        // 初始化控件
        rootLayout = dialogView?.findViewById(R.id.fl_out)
        scrollContainer = dialogView?.findViewById(R.id.nsv_container)
        bgImage1 = dialogView?.findViewById(R.id.iv_bg1)
        bgImage2 = dialogView?.findViewById(R.id.iv_bg2)
        closeButton = dialogView?.findViewById(R.id.iv_close)
        tvCoins = dialogView?.findViewById(R.id.tv_coins)
        tvWithdraw = dialogView?.findViewById(R.id.tv_withdraw)
        tvAmount = dialogView?.findViewById(R.id.tv_amount)
        tvExchange = dialogView?.findViewById(R.id.tv_exchange)
        flCoin1 = dialogView?.findViewById(R.id.fl_coin1)
        flCoin2 = dialogView?.findViewById(R.id.fl_coin2)
        flCoin3 = dialogView?.findViewById(R.id.fl_coin3)
        flCoin4 = dialogView?.findViewById(R.id.fl_coin4)
        ivCoinYes1 = dialogView?.findViewById(R.id.iv_coin_yes1)
        ivCoinNo1 = dialogView?.findViewById(R.id.iv_coin_no1)
        tvCoinNum1 = dialogView?.findViewById(R.id.tv_coin_num1)
        ivCoinYes2 = dialogView?.findViewById(R.id.iv_coin_yes2)
        ivCoinNo2 = dialogView?.findViewById(R.id.iv_coin_no2)
        tvCoinNum2 = dialogView?.findViewById(R.id.tv_coin_num2)
        ivCoinYes3 = dialogView?.findViewById(R.id.iv_coin_yes3)
        ivCoinNo3 = dialogView?.findViewById(R.id.iv_coin_no3)
        tvCoinNum3 = dialogView?.findViewById(R.id.tv_coin_num3)
        tvCoinTip3 = dialogView?.findViewById(R.id.tv_coin_tip3)
        ivCoinYes4 = dialogView?.findViewById(R.id.iv_coin_yes4)
        ivCoinNo4 = dialogView?.findViewById(R.id.iv_coin_no4)
        tvCoinNum4 = dialogView?.findViewById(R.id.tv_coin_num4)
        /** 三个固定的图标 */
        ivEnterIcon1 = dialogView?.findViewById(R.id.iv_enter_icon1)
        ivEnterIcon2 = dialogView?.findViewById(R.id.iv_enter_icon2)
        ivEnterIcon3 = dialogView?.findViewById(R.id.iv_enter_icon3)
        banner = dialogView?.findViewById(R.id.fl_banner)
        llExchange = dialogView?.findViewById(R.id.ll_exchange)
        llBox = dialogView?.findViewById(R.id.ll_box)
        flBox = dialogView?.findViewById(R.id.fl_box)
        progress = dialogView?.findViewById(R.id.progress)
        tvBoxTitle1 = dialogView?.findViewById(R.id.tv_box_title1)
        ivBox1 = dialogView?.findViewById(R.id.iv_box1)
        tvBox1 = dialogView?.findViewById(R.id.tv_box1)
        tvBoxTitle2 = dialogView?.findViewById(R.id.tv_box_title2)
        ivBox2 = dialogView?.findViewById(R.id.iv_box2)
        tvBox2 = dialogView?.findViewById(R.id.tv_box2)
        tvBoxTitle3 = dialogView?.findViewById(R.id.tv_box_title3)
        ivBox3 = dialogView?.findViewById(R.id.iv_box3)
        tvBox3 = dialogView?.findViewById(R.id.tv_box3)
        tvBoxTitle4 = dialogView?.findViewById(R.id.tv_box_title4)
        ivBox4 = dialogView?.findViewById(R.id.iv_box4)
        tvBox4 = dialogView?.findViewById(R.id.tv_box4)
        recyclerRecommend = dialogView?.findViewById(R.id.recycler_recommend)
        llEnterPosition = dialogView?.findViewById(R.id.ll_enter_position)
        ivLeft = dialogView?.findViewById(R.id.iv_left)
        ivRight = dialogView?.findViewById(R.id.iv_right)
        recyclerBase = dialogView?.findViewById(R.id.recycler_base)

        // Starting visibility of the browse slot, taken from the config flag; the response in
        // loadTaskCenterInfo later shows or hides the same frame again from the browse data.
        if (ConfigManager.browse_state) {
            flCoin3?.visibility = View.VISIBLE
        } else {
            flCoin3?.visibility = View.GONE
        }

        // 设置弹窗高度
        val screenHeight = ScreenUtils.getScreenHeight() - 100
        val layoutParams = rootLayout?.layoutParams
        layoutParams?.height = screenHeight
        rootLayout?.layoutParams = layoutParams

        // 设置背景
        scrollContainer?.setBackgroundResource(R.drawable.shape_dialog_bg)
        bgImage1?.visibility = View.INVISIBLE
        bgImage2?.visibility = View.VISIBLE
        closeButton?.visibility = View.VISIBLE

        // All four coin frames bob up and down for as long as the dialog lives; the !! needs each
        // frame to exist in the layout.
        startBounceAnimation(flCoin1!!)
        startBounceAnimation(flCoin2!!)
        startBounceAnimation(flCoin3!!)
        startBounceAnimation(flCoin4!!)

        // 关闭按钮点击事件
        closeButton?.setOnClickListener { dialog?.cancel() }
        // 设置banner
        banner?.loadImage(BannerImageLoader)
        // banner的点击
        banner?.setOnItemClickListener(BannerClickHandler)
        // 提现
        tvWithdraw?.setOnClickListener(WithdrawNavigator)
        // 兑换
        tvExchange?.setOnClickListener(ExchangeCoinNavigator)

        // The view has to be attached before show() so that the dialog inflates around it.
        dialog?.setView(dialogView)
        // 设置弹窗显示在底部
        dialog?.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            // The window spans the full width, sizes its height to the content and sits at the
            // bottom with the AnimDefault animation; the zero decor padding stops the default
            // window inset from narrowing it.
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.AnimDefault)
        }

        // Cancels all three slot timers so none of them keeps changing views of a dialog that is
        // gone.
        dialog?.setOnDismissListener {
            coinTimer1?.cancel()
            coinTimer2?.cancel()
            coinTimer3?.cancel()
        }
        // Taps outside the dialog do not close it; the close button or cancel() must be used.
        dialog?.setCanceledOnTouchOutside(false)
        // The dialog is shown before the data request, so it first appears with layout defaults
        // and is filled when the response arrives.
        dialog?.show()

        // 请求数据
        loadTaskCenterInfo(context)
    }


    /**
     * Cancels only a dialog that is still showing; cancelling runs the same dismiss listener that
     * stops the timers.
     */
    fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog?.cancel()
        }
    }

    /**
     * 未完成宝箱的点击
     */
    private val MoreTaskToastClick1 = View.OnClickListener {
        // Handlers for boxes in status 1 (not finished). Each shows a toast giving the number of
        // tasks the box needs: two, four, six or eight for boxes one to four. The toast appears
        // only when DoubleClick.isFastClick() returns true.
        try {
            if (DoubleClick.isFastClick()) {
                Toast.makeText(it.context, "完成两个任务可以领取", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {

        }
    }
    /**
     * Same as the first handler, with the four-task message for box two.
     */
    private val MoreTaskToastClick2 = View.OnClickListener {
        if (DoubleClick.isFastClick()) {
            Toast.makeText(it.context, "完成四个任务可以领取", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Same pattern, with the six-task message for box three.
     */
    private val MoreTaskToastClick3 = View.OnClickListener {
        if (DoubleClick.isFastClick()) {
            Toast.makeText(it.context, "完成六个任务可以领取", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Same pattern, with the eight-task message for box four.
     */
    private val MoreTaskToastClick4 = View.OnClickListener {
        if (DoubleClick.isFastClick()) {
            Toast.makeText(it.context, "完成八个任务可以领取", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 宝箱已经领取
     */
    private val BoxClaimedToastClick1 = View.OnClickListener {
        // Handlers for boxes in status 3 (already claimed). All four show the same claimed toast,
        // guarded by DoubleClick.isFastClick() and wrapped so that any exception is swallowed.
        try {
            if (DoubleClick.isFastClick()) {
                Toast.makeText(it.context, "已领取", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {

        }
    }
    private val BoxClaimedToastClick2 = View.OnClickListener {
        try {
            if (DoubleClick.isFastClick()) {
                Toast.makeText(it.context, "已领取", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {

        }
    }
    private val BoxClaimedToastClick3 = View.OnClickListener {
        try {
            if (DoubleClick.isFastClick()) {
                Toast.makeText(it.context, "已领取", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {

        }
    }
    private val BoxClaimedToastClick4 = View.OnClickListener {
        try {
            if (DoubleClick.isFastClick()) {
                Toast.makeText(it.context, "已领取", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {

        }
    }


    /**
     * 请求当前赚金币界面的所有数据
     */
    fun loadTaskCenterInfo(context: Context) {
        // Builds the request parameters from a null payload, sends them as a JSON body, and sends
        // the sign value computed from the same string alongside it.
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The sign is MD5Coder applied to the params string with its length appended; a
        // 20-character params string, for example, is encoded as that string followed by "20". The
        // same scheme is used for every request in this class.
        val sign = MD5Coder.encode(params + params.length)
        // Both transformers run before subscribe; the result is handled in onNext, and errors go
        // to BaseObserver.
        service.getTaskCenterNewInfo(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                override fun onNext(dto: RespDTO<TaskCenterInfoNewData>) {
                    // The !! makes a response without data throw here, before any view is updated.
                    val busData = dto.data!!.busData
                    // 初始化余额显示
                    tvCoins?.text = busData.coin_balance.toString()
                    tvAmount?.text = busData.balance

                    //错误率
                    val errorRate = busData.error_rate
                    //所有金币奖励翻倍倍数
                    val multiple = busData.multiple

                    //拆分出三个金币奖励
                    val timerList = busData.timer
                    // The list must hold at least three entries or this throws. Entries 0, 1 and 2
                    // drive slots 1, 2 and 4.
                    val timer1 = timerList[0]
                    val timer2 = timerList[1]
                    val timer3 = timerList[2]

                    //分离出三个金币控件对应的跳转
                    val coinJumpsList = busData.coin_jumps
                    // Jump targets are matched to the timers by the same index: each gives the
                    // waiting image and the jump_url that the slot uses while its countdown runs.
                    val coinJumps1 = coinJumpsList[0]
                    val coinJumps2 = coinJumpsList[1]
                    val coinJumps3 = coinJumpsList[2]

                    // 第一个金币入口
                    if (timer1.can_get) {
                        // Claimable state: the claim image and the amount label are shown, with
                        // the amount in the highlight color.
                        ivCoinYes1?.visibility = View.VISIBLE
                        ivCoinNo1?.visibility = View.GONE
                        tvCoinNum1?.visibility = View.VISIBLE
                        tvCoinNum1?.text = timer1.amount
                        tvCoinNum1?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        // Waiting state: the claim image and amount are hidden, the jump image
                        // from coinJumps1 is loaded, and tapping it goes through CoinJumpClick.
                        ivCoinYes1?.visibility = View.GONE
                        ivCoinNo1?.visibility = View.VISIBLE
                        tvCoinNum1?.visibility = View.GONE
                        tvCoinNum1?.setTextColor(Color.parseColor("#FFFFFF"))
                        // 使用 Glide 加载图片到 ivCoinNo1
                        Glide.with(ivCoinNo1!!)
                            .load("http://cdn.example/" + coinJumps1.img)
                            .into(ivCoinNo1!!)
                        ivCoinNo1?.setOnClickListener(CoinJumpClick(coinJumps1))
                        // An existing timer is cancelled before it is replaced, so a reload after
                        // a box claim leaves only one timer running for this slot.
                        if (coinTimer1 == null) {
                            // 如果 null
                            coinTimer1 = CoinCountDownTimer(timer1.count_down * 1000L, 1000L, dialogView!!, 1, timer1.amount)
                            coinTimer1?.start()

                        } else {
                            // 如果不为 null，则取消之前的计时器并重新创建
                            coinTimer1?.cancel()
                            coinTimer1 = CoinCountDownTimer(timer1.count_down * 1000L, 1000L, dialogView!!, 1, timer1.amount)
                            coinTimer1?.start()
                        }
                    }
                    // 设置点击事件
                    ivCoinYes1?.setOnClickListener {
                        // A tap does something only when DoubleClick.isFastClick() returns true.
                        // It then takes one of three paths: a reward ad when the error check is
                        // true, a direct claim when multiple is 1, or otherwise the doubling
                        // dialog.
                        if (DoubleClick.isFastClick()) {
                            // Error path: the loading dialog stays until an ad callback cancels
                            // it, and the ad's callbacks claim with doubling_reward 1 for slot 1.
                            if (ErrorRateUtils.isErrorClick(errorRate)) {
                                LoadingDialog.show(context)
                                showTimerRewardAd(timer1.id, 1, dialogView!!, 1,coinJumps1.jump_url,coinJumps1.img)
                            } else {
                                if (multiple == 1) {
                                    //领取金币
                                    val requestTask = ReceiveTimeCoinNewDataReq(timer1.id)
                                    // Besides the listener, requestTimeCoins updates the balances
                                    // and, when the server returns a new countdown, puts slot 1
                                    // back into the waiting state with the same jump target and
                                    // image.
                                    requestTimeCoins(requestTask, dialogView!!, 1,coinJumps1.jump_url,coinJumps1.img,object : CoinReceiveListener {
                                        override fun onCoinsReceived(isCoin: Int, amount: String) {
                                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountNewDialog.AccountNewDialogListener {
                                                override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                                    showNativeExpressAd(flLayout, flContainer)
                                                }

                                                override fun complete() {
                                                }
                                            })
                                        }
                                    })

                                } else {
                                    // Opens the doubling dialog for this timer; the number 1
                                    // passed here is used as the slot number further down.
                                    showDoubleTimerDialog(context, timer1, busData, dialogView!!, 1,coinJumps1.jump_url,coinJumps1.img)
                                }
                            }
                        }
                    }

                    // 第二个金币入口
                    if (timer2.can_get) {
                        // Slot 2 follows exactly the same claimable, waiting and timer logic as
                        // slot 1, using timer2 and coinJumps2.
                        ivCoinYes2?.visibility = View.VISIBLE
                        ivCoinNo2?.visibility = View.GONE
                        tvCoinNum2?.visibility = View.VISIBLE
                        tvCoinNum2?.text = timer2.amount
                        tvCoinNum2?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        ivCoinYes2?.visibility = View.GONE
                        ivCoinNo2?.visibility = View.VISIBLE
                        tvCoinNum2?.visibility = View.GONE
                        tvCoinNum2?.setTextColor(Color.parseColor("#FFFFFF"))
                        // 使用 Glide 加载图片到 ivCoinNo2
                        Glide.with(ivCoinNo2!!)
                            .load("http://cdn.example/" + coinJumps2.img)
                            .into(ivCoinNo2!!)
                        ivCoinNo2?.setOnClickListener(CoinJumpClick(coinJumps2))
                        if (coinTimer2 == null) {
                            // 如果 null
                            coinTimer2 = CoinCountDownTimer(timer2.count_down * 1000L, 1000L, dialogView!!, 2, timer2.amount)
                            coinTimer2?.start()

                        } else {
                            // 如果不为 null，则取消之前的计时器并重新创建
                            coinTimer2?.cancel()
                            coinTimer2 = CoinCountDownTimer(timer2.count_down * 1000L, 1000L, dialogView!!, 2, timer2.amount)
                            coinTimer2?.start()
                        }
                    }
                    // Same three-way tap logic as slot 1, for slot 2.
                    ivCoinYes2?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(errorRate)) {
                                LoadingDialog.show(context)
                                showTimerRewardAd(timer2.id, 1, dialogView!!, 2,coinJumps2.jump_url,coinJumps2.img)
                            } else {
                                if (multiple == 1) {
                                    //领取金币
                                    val requestTask = ReceiveTimeCoinNewDataReq(timer2.id)
                                    requestTimeCoins(requestTask, dialogView!!, 2,coinJumps2.jump_url,coinJumps2.img,object : CoinReceiveListener {
                                        override fun onCoinsReceived(isCoin: Int, amount: String) {
                                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountNewDialog.AccountNewDialogListener {
                                                override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                                    showNativeExpressAd(flLayout, flContainer)
                                                }

                                                override fun complete() {
                                                }
                                            })
                                        }
                                    })

                                } else {
                                    showDoubleTimerDialog(context, timer2, busData, dialogView!!, 2,coinJumps2.jump_url,coinJumps2.img)
                                }
                            }
                        }
                    }

                    // 第四个金币入口
                    if (timer3.can_get) {
                        // The third timer is shown in the slot-4 widgets; the code after this uses
                        // the number 4 so that the timer and the claim code find the views ending
                        // in 4.
                        ivCoinYes4?.visibility = View.VISIBLE
                        ivCoinNo4?.visibility = View.GONE
                        tvCoinNum4?.visibility = View.VISIBLE
                        tvCoinNum4?.text = timer3.amount
                        tvCoinNum4?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        ivCoinYes4?.visibility = View.GONE
                        ivCoinNo4?.visibility = View.VISIBLE
                        tvCoinNum4?.visibility = View.GONE
                        tvCoinNum4?.setTextColor(Color.parseColor("#FFFFFF"))
                        // 使用 Glide 加载图片到 ivCoinNo4
                        Glide.with(ivCoinNo4!!)
                            .load("http://cdn.example/" + coinJumps3.img)
                            .into(ivCoinNo4!!)
                        ivCoinNo4?.setOnClickListener(CoinJumpClick(coinJumps3))
                        if (coinTimer3 == null) {
                            // 如果 null
                            coinTimer3 = CoinCountDownTimer(timer3.count_down * 1000L, 1000L, dialogView!!, 4, timer3.amount)
                            coinTimer3?.start()

                        } else {
                            // 如果不为 null，则取消之前的计时器并重新创建
                            coinTimer3?.cancel()
                            coinTimer3 = CoinCountDownTimer(timer3.count_down * 1000L, 1000L, dialogView!!, 4, timer3.amount)
                            coinTimer3?.start()
                        }
                    }
                    // Same three-way tap logic as slot 1, for timer3 and slot 4.
                    ivCoinYes4?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(errorRate)) {
                                LoadingDialog.show(context)
                                showTimerRewardAd(timer3.id, 1, dialogView!!, 4,coinJumps3.jump_url,coinJumps3.img)
                            } else {
                                if (multiple == 1) {
                                    //领取金币
                                    val requestTask = ReceiveTimeCoinNewDataReq(timer3.id)
                                    requestTimeCoins(requestTask, dialogView!!, 4,coinJumps3.jump_url,coinJumps3.img,object : CoinReceiveListener {
                                        override fun onCoinsReceived(isCoin: Int, amount: String) {
                                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountNewDialog.AccountNewDialogListener {
                                                override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                                    showNativeExpressAd(flLayout, flContainer)
                                                }

                                                override fun complete() {
                                                }
                                            })
                                        }
                                    })

                                } else {
                                    showDoubleTimerDialog(context, timer3, busData, dialogView!!, 4, coinJumps3.jump_url,coinJumps3.img)
                                }
                            }
                        }
                    }

                    //浏览按钮显示或者隐藏
                    val browse = busData.browse
                    // The browse slot is shown only when both the amount (parsed from text as an
                    // Int) and wait_count are positive. For example, amount "50" with wait_count 3
                    // shows 50 and "3份待领取"; amount "0" hides the slot.
                    if (browse.amount.toInt() > 0 && browse.wait_count > 0) {
                        ivCoinYes3?.visibility = View.VISIBLE
                        ivCoinNo3?.visibility = View.GONE
                        tvCoinTip3?.visibility = View.VISIBLE
                        tvCoinNum3?.visibility = View.VISIBLE
                        tvCoinNum3?.text = browse.amount
                        tvCoinNum3?.setTextColor(Color.parseColor("#893E00"))
                        tvCoinTip3?.text = browse.wait_count.toString() + "份待领取"
                        flCoin3?.visibility = View.VISIBLE
                    } else {
                        // Otherwise the whole browse frame is hidden, overriding the browse_state
                        // setting made in showDialog.
                        ivCoinYes3?.visibility = View.GONE
                        ivCoinNo3?.visibility = View.GONE
                        tvCoinNum3?.visibility = View.GONE
                        tvCoinTip3?.visibility = View.GONE
                        flCoin3?.visibility = View.GONE
                        tvCoinNum3?.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                    // Browse taps skip the error-rate check: with multiple 1 they claim with
                    // ReceiveBrowerCoinNewDataReq(1), and otherwise they open the browse doubling
                    // dialog.
                    ivCoinYes3?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (multiple == 1) {
                                val requestTask1 = ReceiveBrowerCoinNewDataReq(1)
                                requestBrowseCoins(requestTask1, dialogView!!, object : CoinReceiveListener {
                                    override fun onCoinsReceived(isCoin: Int, amount: String) {
                                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                                showNativeExpressAd(flLayout, flContainer)
                                            }

                                            override fun complete() {
                                            }
                                        })
                                    }
                                })
                            } else {
                                showDoubleBrowseDialog(context, busData.browse, dialogView!!)
                            }
                        }
                    }

                    //三个固定入口图片的展示和点击
                    if (busData.fixed_jumps.isNotEmpty()) {
                        // Only lists of one, two or three entries set icons; an empty list skips
                        // this block and any larger size matches no branch, so all three icons are
                        // left as they are.
                        val fixedList = busData.fixed_jumps
                        when (fixedList.size) {
                            1 -> {
                                val fix_1 = fixedList[0]
                                Glide.with(ivEnterIcon1!!)
                                    .load("http://cdn.example/" + fix_1.img)
                                    .into(ivEnterIcon1!!)
                                ivEnterIcon1?.setOnClickListener(FixedJumpClick(fix_1))
                            }
                            2 -> {
                                val fix_1 = fixedList[0]
                                val fix_2 = fixedList[1]
                                Glide.with(ivEnterIcon1!!)
                                    .load("http://cdn.example/" + fix_1.img)
                                    .into(ivEnterIcon1!!)
                                Glide.with(ivEnterIcon2!!)
                                    .load("http://cdn.example/" + fix_2.img)
                                    .into(ivEnterIcon2!!)
                                ivEnterIcon1?.setOnClickListener(FixedJumpClick(fix_1))
                                ivEnterIcon2?.setOnClickListener(FixedJumpClick(fix_2))
                            }
                            3 -> {
                                val fix_1 = fixedList[0]
                                val fix_2 = fixedList[1]
                                val fix_3 = fixedList[2]
                                Glide.with(ivEnterIcon1!!)
                                    .load("http://cdn.example/" + fix_1.img)
                                    .into(ivEnterIcon1!!)
                                Glide.with(ivEnterIcon2!!)
                                    .load("http://cdn.example/" + fix_2.img)
                                    .into(ivEnterIcon2!!)
                                Glide.with(ivEnterIcon3!!)
                                    .load("http://cdn.example/" + fix_3.img)
                                    .into(ivEnterIcon3!!)
                                ivEnterIcon1?.setOnClickListener(FixedJumpClick(fix_1))
                                ivEnterIcon2?.setOnClickListener(FixedJumpClick(fix_2))
                                ivEnterIcon3?.setOnClickListener(FixedJumpClick(fix_3))
                            }
                        }
                    }

                    // 设置banner的图片
                    banner?.setBannerData(R.layout.banner, busData.banner)

                    // 宝箱数据的展示和隐藏
                    if (busData.box.isEmpty()) {
                        // With no boxes, both the box row and the frame are hidden and the
                        // progress bar is still updated below.
                        llBox?.visibility = View.GONE
                        flBox?.visibility = View.GONE
                    } else {
                        llBox?.visibility = View.VISIBLE
                        flBox?.visibility = View.VISIBLE
                        // A list that is not empty must hold at least four boxes, because indices
                        // 0 to 3 are read without a check.
                        val boxList = busData.box
                        val box1 = boxList[0]
                        val box2 = boxList[1]
                        val box3 = boxList[2]
                        val box4 = boxList[3]
                        // 解析status字段(1未完成,2完成,3已领取)
                        when (box1.status) {
                            // Status 1, not finished: closed box image, needed count in gray,
                            // title hidden, and a tap shows how many tasks are still needed.
                            1 -> {
                                Glide.with(ivBox1!!).load(R.drawable.task_close).into(ivBox1!!)
                                tvBox1?.text = box1.need_count.toString() + "个"
                                tvBox1?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                tvBoxTitle1?.visibility = View.INVISIBLE
                                ivBox1?.setOnClickListener(MoreTaskToastClick1)
                            }
                            // Status 2, finished but not claimed: closed image, count in orange
                            // and title shown. A tap first opens AccountNewDialog with the box
                            // reward; the claim is sent only from that dialog's complete()
                            // callback.
                            2 -> {
                                Glide.with(ivBox1!!).load(R.drawable.task_close).into(ivBox1!!)
                                tvBox1?.text = box1.need_count.toString() + "个"
                                tvBox1?.setTextColor(ContextCompat.getColor(context, R.color.box_orange))
                                tvBoxTitle1?.visibility = View.VISIBLE
                                ivBox1?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), box1.is_coin, box1.amount, object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                                showNativeExpressAd(flLayout, flContainer)
                                            }

                                            override fun complete() {
                                                // The box id is converted to Int for BoxReq; after
                                                // the server accepts it, submitBoxTask reloads the
                                                // whole dialog, so this box comes back in status 3.
                                                val taskReq = BoxReq(box1.id.toInt())
                                                submitBoxTask(context, taskReq)
                                            }
                                        })
                                    }
                                }
                            }
                            // Status 3, claimed: open box image and gray claimed text, and a tap
                            // only shows the claimed toast. Any status outside 1 to 3 leaves this
                            // box unchanged.
                            3 -> {
                                Glide.with(ivBox1!!).load(R.drawable.task_open).into(ivBox1!!)
                                tvBox1?.text = "已领取"
                                tvBox1?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                tvBoxTitle1?.visibility = View.INVISIBLE
                                ivBox1?.setOnClickListener(BoxClaimedToastClick1)
                            }
                        }

                        // Box two uses the same status handling as box one, with its own claim
                        // request and MoreTaskToastClick2.
                        when (box2.status) {
                            1 -> {
                                Glide.with(ivBox2!!).load(R.drawable.task_close).into(ivBox2!!)
                                tvBox2?.text = box2.need_count.toString() + "个"
                                tvBox2?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                tvBoxTitle2?.visibility = View.INVISIBLE
                                ivBox2?.setOnClickListener(MoreTaskToastClick2)
                            }
                            2 -> {
                                Glide.with(ivBox2!!).load(R.drawable.task_close).into(ivBox2!!)
                                tvBox2?.text = box2.need_count.toString() + "个"
                                tvBox2?.setTextColor(ContextCompat.getColor(context, R.color.box_orange))
                                tvBoxTitle2?.visibility = View.VISIBLE
                                ivBox2?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), box2.is_coin, box2.amount, object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                                showNativeExpressAd(flLayout, flContainer)
                                            }

                                            override fun complete() {
                                                val taskReq = BoxReq(box2.id.toInt())
                                                submitBoxTask(context, taskReq)
                                            }
                                        })
                                    }
                                }
                            }
                            3 -> {
                                Glide.with(ivBox2!!).load(R.drawable.task_open).into(ivBox2!!)
                                tvBox2?.text = "已领取"
                                tvBox2?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                tvBoxTitle2?.visibility = View.INVISIBLE
                                ivBox2?.setOnClickListener(BoxClaimedToastClick2)
                            }
                        }

                        // Box three, same status handling, with MoreTaskToastClick3.
                        when (box3.status) {
                            1 -> {
                                Glide.with(ivBox3!!).load(R.drawable.task_close).into(ivBox3!!)
                                tvBox3?.text = box3.need_count.toString() + "个"
                                tvBox3?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                tvBoxTitle3?.visibility = View.INVISIBLE
                                ivBox3?.setOnClickListener(MoreTaskToastClick3)
                            }

                            2 -> {
                                Glide.with(ivBox3!!).load(R.drawable.task_close).into(ivBox3!!)
                                tvBox3?.text = box3.need_count.toString() + "个"
                                tvBox3?.setTextColor(ContextCompat.getColor(context, R.color.box_orange))
                                tvBoxTitle3?.visibility = View.VISIBLE
                                ivBox3?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), box3.is_coin, box3.amount, object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                                showNativeExpressAd(flLayout, flContainer)
                                            }

                                            override fun complete() {
                                                val taskReq = BoxReq(box3.id.toInt())
                                                submitBoxTask(context, taskReq)
                                            }
                                        })
                                    }
                                }
                            }
                            3 -> {
                                Glide.with(ivBox3!!).load(R.drawable.task_open).into(ivBox3!!)
                                tvBox3?.text = "已领取"
                                tvBox3?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                tvBoxTitle3?.visibility = View.INVISIBLE
                                ivBox3?.setOnClickListener(BoxClaimedToastClick3)
                            }

                        }

                        // Box four, same status handling, with MoreTaskToastClick4.
                        when (box4.status) {
                            1 -> {
                                Glide.with(ivBox4!!).load(R.drawable.task_close).into(ivBox4!!)
                                tvBox4?.text = box4.need_count.toString() + "个"
                                tvBox4?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                tvBoxTitle4?.visibility = View.INVISIBLE
                                ivBox4?.setOnClickListener(MoreTaskToastClick4)
                            }

                            2 -> {
                                Glide.with(ivBox4!!).load(R.drawable.task_close).into(ivBox4!!)
                                tvBox4?.text = box4.need_count.toString() + "个"
                                tvBox4?.setTextColor(ContextCompat.getColor(context, R.color.box_orange))
                                tvBoxTitle4?.visibility = View.VISIBLE
                                ivBox4?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), box4.is_coin, box4.amount, object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                                showNativeExpressAd(flLayout, flContainer)
                                            }

                                            override fun complete() {
                                                val taskReq = BoxReq(box4.id.toInt())
                                                submitBoxTask(context, taskReq)
                                            }
                                        })
                                    }
                                }
                            }

                            3 -> {
                                Glide.with(ivBox4!!).load(R.drawable.task_open).into(ivBox4!!)
                                tvBox4?.text = "已领取"
                                tvBox4?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                tvBoxTitle4?.visibility = View.INVISIBLE
                                ivBox4?.setOnClickListener(BoxClaimedToastClick4)
                            }
                        }
                    }
                    // 设置进度条
                    val todayRecommendCompleteCount = busData.today_recommend_complete_count
                    // The count is mapped to progress as count × 2, except that a count of 2 gives
                    // 3: 0 gives 0, 1 gives 2, 2 gives 3, 3 gives 6 and 4 gives 8.
                    if (todayRecommendCompleteCount == 2) {
                        progress?.setProgress(todayRecommendCompleteCount + 1)
                    } else {
                        progress?.setProgress(todayRecommendCompleteCount * 2)
                    }

                    // 设置推荐任务
                    val todayRecommend = busData.today_recommend
                    // x is the index of the page shown; newList is the list the adapter was built
                    // with and is refilled in place on each exchange tap.
                    var x = 0
                    val newList = arrayListOf<TaskCenterInfoNewData.Recommend>()
                    // Example: 7 recommendations give times = 2 full pages and surplus = 1 left
                    // over; 6 give 2 and 0; 2 give 0 and 2.
                    val times = todayRecommend.size / recommendColumns
                    val surplus = todayRecommend.size % recommendColumns

                    //判断是否需要有换一换按钮
                    if (times > 0) {
                        // The first page is always items 0 to 2, which times > 0 guarantees exist.
                        llExchange?.visibility = View.VISIBLE
                        newList.add(todayRecommend[0])
                        newList.add(todayRecommend[1])
                        newList.add(todayRecommend[2])
                        val adapter = RecommendTaskAdapter(newList)
                        recyclerRecommend?.layoutManager = LinearLayoutManager(context)
                        recyclerRecommend?.adapter = adapter
                        // Each tap moves to the next page and wraps round. With 7 items the pages
                        // go 0–2, 3–5, then item 6 alone, then back to 0–2.
                        llExchange?.setOnClickListener {
                            newList.clear()
                            // With no remainder, reaching x == times wraps x to 0 before filling,
                            // so 6 items go 3–5, then 0–2.
                            if (surplus == 0) {
                                x += 1
                                if (x == times) {
                                    x = 0
                                }
                                newList.add(todayRecommend[recommendColumns * x + 0])
                                newList.add(todayRecommend[recommendColumns * x + 1])
                                newList.add(todayRecommend[recommendColumns * x + 2])
                            } else {
                                // With a remainder, x == times shows the partial last page and
                                // sets x to -1, so the next tap's increment lands on page 0.
                                x += 1
                                if (x == times) {
                                    for (i in 0 until surplus) {
                                        newList.add(todayRecommend[recommendColumns * x + i])
                                    }
                                    x = -1
                                } else {
                                    newList.add(todayRecommend[recommendColumns * x + 0])
                                    newList.add(todayRecommend[recommendColumns * x + 1])
                                    newList.add(todayRecommend[recommendColumns * x + 2])
                                }
                            }
                            // Hands the refilled list to the adapter so the new page is drawn.
                            adapter.setList(newList)
                        }
                    } else {
                        // Fewer than three recommendations: all of them are shown on one page and
                        // the exchange button is hidden.
                        llExchange?.visibility = View.GONE
                        newList.addAll(todayRecommend)
                        val adapter = RecommendTaskAdapter(newList)
                        recyclerRecommend?.layoutManager = LinearLayoutManager(context)
                        recyclerRecommend?.adapter = adapter
                    }

                    //入口图片是否显示或者隐藏
                    val enter_position = busData.enter_position
                    // The left image uses entry 0 and the right image entry 1; an entry with an
                    // empty img path gets no image and no click handler.
                    if (enter_position.isNotEmpty()) {
                        llEnterPosition?.visibility = View.VISIBLE
                        if (enter_position[0].img.isNotEmpty()) {
                            Glide.with(ivLeft!!)
                                .load("http://cdn.example/" + enter_position[0].img)
                                .into(ivLeft!!)
                            ivLeft?.setOnClickListener(EnterFirstClick(enter_position))
                        }
                        // The size check keeps a single-entry list from reading index 1.
                        if (enter_position.size > 1 && enter_position[1].img.isNotEmpty()) {
                            Glide.with(ivRight!!)
                                .load("http://cdn.example/" + enter_position[1].img)
                                .into(ivRight!!)
                            ivRight?.setOnClickListener(EnterSecondClick(enter_position))
                        }
                    } else {
                        llEnterPosition?.visibility = View.GONE
                    }

                    // 设置通用任务(两列瀑布流)
                    val common_task = busData.common_task
                    // Common tasks fill a two-column staggered grid; a new adapter and layout
                    // manager are set on every load.
                    val adapter = CommonTaskAdapter(common_task)
                    // 2列的网格布局，垂直方向
                    val spanCount = 2
                    val layoutManager = StaggeredGridLayoutManager(spanCount, LinearLayoutManager.VERTICAL)
                    recyclerBase?.layoutManager = layoutManager

                    recyclerBase?.adapter = adapter
                }
            })
    }

    /**
     * 领取宝箱的结果
     */
    private fun submitBoxTask(context: Context, taskReq: BoxReq) {
        // Posts the box claim with the same body and sign scheme as the other requests.
        val params = RetrofitManager.getInstance().getParams(taskReq)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val sign = MD5Coder.encode(params + params.length)
        service.completeBoxTask(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                override fun onNext(dto: RespDTO<TaskCenterInfoNewData>) {
                    // Reloads everything, which redraws the boxes and progress and replaces the
                    // slot timers and click handlers.
                    loadTaskCenterInfo(context)
                }
            })
    }

    /**
     * 看激励视频后领取时间金币
     */
    private fun showTimerRewardAd(id: Int, doubling_reward: Int, coinView: View, slot: Int,jumpUrl:Int,img : String) {
        // A new ad manager is created for the current activity on each call, with its load
        // listener and video listener attached before the ad is requested.
        val adVideoManager = AdVideoManager(ActivityManager.getInstance().currentActivity())
        adVideoManager.setLoadListener(AdLoadReporter())
        adVideoManager.setVideoListener(object : AdVideoManager.VideoAdListener{
            // Closes the doubling dialog, if one is open, as soon as the ad appears.
            override fun onAdShown() {
                doubleDialog?.cancel()
            }

            // The claim runs 1,000 ms after this callback, through requestTimeCoins with the id
            // and doubling_reward given to this method.
            override fun onAdClosed() {
                AdReporter.reportAdComplete("1", 1)
                postDelayed(1000L) {
                    //领取金币
                    val requestTask = ReceiveTimeCoinNewDataReq(id, doubling_reward)
                    requestTimeCoins(requestTask, coinView, slot,jumpUrl,img,object : CoinReceiveListener {
                        override fun onCoinsReceived(isCoin: Int, amount: String) {
                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                    showNativeExpressAd(flLayout, flContainer)
                                }

                                override fun complete() {
                                }
                            })
                        }
                    })
                }
            }

            // Clicking the ad only clears the loading dialog and schedules reward toasts; no claim
            // is made here.
            override fun onAdClicked() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            // The reward callback reports its own code and then claims after the same 1,000 ms
            // delay.
            override fun onAdReward() {
                AdReporter.reportAdComplete("2", 1)
                postDelayed(1000L) {
                    //领取金币
                    val requestTask = ReceiveTimeCoinNewDataReq(id, doubling_reward)
                    requestTimeCoins(requestTask, coinView, slot,jumpUrl,img,object : CoinReceiveListener {
                        override fun onCoinsReceived(isCoin: Int, amount: String) {
                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                    showNativeExpressAd(flLayout, flContainer)
                                }

                                override fun complete() {
                                }
                            })
                        }
                    })
                }
            }

            // Skipping only clears the loading dialog and schedules toasts.
            override fun onAdSkipped() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            // Completion also reports and claims after 1,000 ms.
            override fun onAdCompleted() {
                AdReporter.reportAdComplete("3", 1)
                postDelayed(1000L) {
                    //开始请求领取金币
                    val requestTask = ReceiveTimeCoinNewDataReq(id, doubling_reward)
                    requestTimeCoins(requestTask, coinView, slot,jumpUrl,img,object : CoinReceiveListener {
                        override fun onCoinsReceived(isCoin: Int, amount: String) {
                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                    showNativeExpressAd(flLayout, flContainer)
                                }

                                override fun complete() {
                                }
                            })
                        }
                    })
                }
            }

            // A failure only clears the loading dialog and schedules toasts, without claiming.
            override fun onAdFailed() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            // An error still reports and claims after 1,000 ms, so the reward is requested even
            // when the ad errors.
            override fun onAdError() {
                AdReporter.reportAdComplete("4", 1)
                postDelayed(1000L) {
                    //开始请求领取金币
                    val requestTask = ReceiveTimeCoinNewDataReq(id, doubling_reward)
                    requestTimeCoins(requestTask, coinView, slot,jumpUrl,img,object : CoinReceiveListener {
                        override fun onCoinsReceived(isCoin: Int, amount: String) {
                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                    showNativeExpressAd(flLayout, flContainer)
                                }

                                override fun complete() {
                                }
                            })
                        }
                    })
                }
            }

            // When the ad is ready the loading dialog is cleared, since the ad now covers the
            // screen.
            override fun onAdReady() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            // Unlike the other claiming callbacks, this one clears the loading dialog and claims
            // at once, with no delay.
            override fun onAdFinished() {
                LoadingDialog.cancel()
                //开始请求领取金币
                val requestTask = ReceiveTimeCoinNewDataReq(id, doubling_reward)
                requestTimeCoins(requestTask, coinView, slot,jumpUrl,img,object : CoinReceiveListener {
                    override fun onCoinsReceived(isCoin: Int, amount: String) {
                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountNewDialog.AccountNewDialogListener {
                            override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                showNativeExpressAd(flLayout, flContainer)
                            }

                            override fun complete() {
                            }
                        })
                    }
                })
            }

        })

        // Requests the video with the timer id and the slot; the callbacks above then decide
        // whether and when to claim.
        adVideoManager.showVideoAd(id,1,coinView,slot)

    }

    /**
     * 浏览任务的广告
     */
    private fun showBrowseRewardAd(doubling_reward: Int, coinView: View) {
        // Same callback layout as showTimerRewardAd, but claims go through requestBrowseCoins with
        // ReceiveBrowerCoinNewDataReq(doubling_reward).
        val adVideoManager = AdVideoManager(ActivityManager.getInstance().currentActivity())
        adVideoManager.setLoadListener(AdLoadReporter())
        adVideoManager.setRewardListener(object : AdVideoManager.RewardAdListener{
            override fun onAdShown() {
                // Closes the browse doubling dialog once the ad is shown.
                doubleDialog?.cancel()
            }

            // Claims the browse reward 1,000 ms after the ad is closed.
            override fun onAdClosed() {
                AdReporter.reportAdComplete("1", 1)
                postDelayed(1000L) {
                    //领取金币
                    val requestTask = ReceiveBrowerCoinNewDataReq(doubling_reward)
                    requestBrowseCoins(requestTask, coinView, object : CoinReceiveListener {
                        override fun onCoinsReceived(isCoin: Int, amount: String) {
                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                    showNativeExpressAd(flLayout, flContainer)
                                }

                                override fun complete() {
                                }
                            })
                        }
                    })
                }
            }

            // Clicking the ad only clears the loading dialog and schedules toasts.
            override fun onAdClicked() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            // Reports the reward and claims the browse reward after 1,000 ms.
            override fun onAdReward() {
                AdReporter.reportAdComplete("2", 1)
                postDelayed(1000L) {
                    //领取金币
                    val requestTask = ReceiveBrowerCoinNewDataReq(doubling_reward)
                    requestBrowseCoins(requestTask, coinView, object : CoinReceiveListener {
                        override fun onCoinsReceived(isCoin: Int, amount: String) {
                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                    showNativeExpressAd(flLayout, flContainer)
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

            // Reports completion and claims after 1,000 ms.
            override fun onAdCompleted() {
                AdReporter.reportAdComplete("3", 1)
                postDelayed(1000L) {
                    //开始请求领取金币
                    val requestTask = ReceiveBrowerCoinNewDataReq(doubling_reward)
                    requestBrowseCoins(requestTask, coinView, object : CoinReceiveListener {
                        override fun onCoinsReceived(isCoin: Int, amount: String) {
                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                    showNativeExpressAd(flLayout, flContainer)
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

            // An error also reports and claims after 1,000 ms.
            override fun onAdError() {
                AdReporter.reportAdComplete("4", 1)
                postDelayed(1000L) {
                    //开始请求领取金币
                    val requestTask = ReceiveBrowerCoinNewDataReq(doubling_reward)
                    requestBrowseCoins(requestTask, coinView, object : CoinReceiveListener {
                        override fun onCoinsReceived(isCoin: Int, amount: String) {
                            AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountNewDialog.AccountNewDialogListener {
                                override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                    showNativeExpressAd(flLayout, flContainer)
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

            // Clears the loading dialog and claims the browse reward at once.
            override fun onAdFinished() {
                LoadingDialog.cancel()
                //开始请求领取金币
                val requestTask = ReceiveBrowerCoinNewDataReq(doubling_reward)
                requestBrowseCoins(requestTask, coinView, object : CoinReceiveListener {
                    override fun onCoinsReceived(isCoin: Int, amount: String) {
                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountNewDialog.AccountNewDialogListener {
                            override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                                showNativeExpressAd(flLayout, flContainer)
                            }

                            override fun complete() {
                            }
                        })
                    }
                })
            }

        })
        // Requests the rewarded ad with the doubling value and the view given to this method.
        adVideoManager.showRewardAd(doubling_reward,coinView)

    }

    /**
     * 领取时间金币
     *  slot 金币位置 1 2 4
     *  index 跳转目标
     *  img 倒计时期间显示的图片
     */
    private fun requestTimeCoins(requestTask: ReceiveTimeCoinNewDataReq, coinView: View, slot: Int,index : Int,img : String, listener: CoinReceiveListener) {
        // index is the jump_url of the slot's coin jump, used when the waiting image is tapped;
        // img is the image path shown during the countdown.
        val params = RetrofitManager.getInstance().getParams(requestTask)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val sign = MD5Coder.encode(params + params.length)
        service.receiveTimeCoins(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ReceiveTimeCoinsNewData>>() {
                override fun onNext(dto: RespDTO<ReceiveTimeCoinsNewData>) {
                    // The listener gets the reward type and amount before any view is changed, so
                    // its result dialog opens even if a later view lookup throws.
                    listener.onCoinsReceived(dto.data!!.busData.is_coin, dto.data!!.busData.amount)
                    val busData = dto.data!!.busData
                    // Balances are written through ids looked up in coinView; when coinView is
                    // dialogView these are the same labels as tvCoins and tvAmount.
                    coinView.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
                    coinView.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()
                    // Only a positive count_down puts the slot back to waiting; otherwise the slot
                    // views are left in whatever state they had.
                    if (busData.count_down > 0) {
                        // Slot 1: hides the claim image, shows the waiting image loaded from img,
                        // and routes its taps to ModuleRouter.navigate.
                        if (slot == 1) {
                            val coinYes = coinView.findViewById<ImageView>(R.id.iv_coin_yes1)
                            val coinNo = coinView.findViewById<ImageView>(R.id.iv_coin_no1)
                            coinYes?.visibility = View.GONE
                            Glide.with(coinNo!!)
                                .load("http://cdn.example/"+img)
                                .into(coinNo!!)
                            coinNo.visibility = View.VISIBLE
                            coinNo.setOnClickListener {
                                // Replaces any earlier CoinJumpClick on this image with a direct
                                // navigate by jump_url.
                                ModuleRouter.navigate(index)
                            }

                            // Stops the old timer before starting the new one, so the slot keeps
                            // only one countdown.
                            coinTimer1?.cancel()
                            coinTimer1 = CoinCountDownTimer((busData.count_down * 1000L), 1000L, coinView, slot, busData.amount)
                            coinTimer1?.start()
                        }
                        // Slot 2, same steps with the views ending in 2 and coinTimer2.
                        if (slot == 2) {
                            val coinYes = coinView.findViewById<ImageView>(R.id.iv_coin_yes2)
                            val coinNo = coinView.findViewById<ImageView>(R.id.iv_coin_no2)
                            coinYes?.visibility = View.GONE
                            Glide.with(coinNo!!)
                                .load("http://cdn.example/"+img)
                                .into(coinNo!!)
                            coinNo.visibility = View.VISIBLE
                            coinNo.setOnClickListener {
                                ModuleRouter.navigate(index)
                            }
                            coinTimer2?.cancel()
                            coinTimer2 = CoinCountDownTimer((busData.count_down * 1000L), 1000L, coinView, slot, busData.amount)
                            coinTimer2?.start()
                        }
                        // Slot 4, same steps with the views ending in 4 and coinTimer3; any other
                        // slot value skips all three blocks.
                        if (slot == 4) {
                            val coinYes = coinView.findViewById<ImageView>(R.id.iv_coin_yes4)
                            val coinNo = coinView.findViewById<ImageView>(R.id.iv_coin_no4)
                            coinYes?.visibility = View.GONE
                            Glide.with(coinNo!!)
                                .load("http://cdn.example/"+img)
                                .into(coinNo!!)
                            coinNo.visibility = View.VISIBLE
                            coinNo.setOnClickListener {
                                ModuleRouter.navigate(index)
                            }
                            coinTimer3?.cancel()
                            coinTimer3 = CoinCountDownTimer((busData.count_down * 1000L), 1000L, coinView, slot, busData.amount)
                            coinTimer3?.start()
                        }
                    }
                }
            })
    }

    /**
     * 浏览金币的点击
     */
    private fun requestBrowseCoins(requestTask: ReceiveBrowerCoinNewDataReq, coinView: View, listener: CoinReceiveListener) {
        // Same body and sign scheme as the other requests; the result goes to CoinReceiveObserver
        // together with the listener and the view.
        val params = RetrofitManager.getInstance().getParams(requestTask)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val sign = MD5Coder.encode(params + params.length)
        service.receiveCoins(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CoinReceiveObserver(listener, coinView))
    }

    /**
     * A nested, not inner, class: it holds no reference to the dialog and changes views only by
     * looking them up by id in view. Only slots 1, 2 and 4 have an effect; any other slot value
     * makes both callbacks do nothing.
     */
    class CoinCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View,
        var slot: Int,
        var amount: String
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Splits the remaining time into days, hours, minutes and seconds; 3,725,000 ms gives
            // 0 days, 1 hour, 2 minutes and 5 seconds.
            var l = millisUntilFinished
            val days = l / (24 * 60 * 60 * 1000)
            l -= days * (24 * 60 * 60 * 1000)
            val hours = l / (60 * 60 * 1000)
            l -= hours * (60 * 60 * 1000)
            val minutes = l / (60 * 1000)
            l -= minutes * (60 * 1000)
            val seconds = l / 1000
            // Each tick forces the waiting state again (claim image and amount hidden, waiting
            // image shown), so the slot stays in it even if other code changed it in between.
            if (slot == 1) {
                view.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_coin_num1).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_coin_no1).visibility = View.VISIBLE
            }
            if (slot == 2) {
                view.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_coin_num2).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_coin_no2).visibility = View.VISIBLE
            }
            if (slot == 4) {
                view.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_coin_num4).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_coin_no4).visibility = View.VISIBLE
            }
        }

        /**
         * On finish the slot becomes claimable again and shows the amount given when the timer was
         * created.
         */
        override fun onFinish() {
            if (slot == 1) {
                view.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_coin_no1).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_coin_num1).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_coin_num1).text = amount
            }
            if (slot == 2) {
                view.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_coin_no2).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_coin_num2).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_coin_num2).text = amount
            }
            if (slot == 4) {
                view.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_coin_no4).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_coin_num4).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_coin_num4).text = amount
            }
        }
    }

    /**
     * 弹窗加载广告
     */
    private fun showNativeExpressAd(flLayout: FrameLayout, flContainer: FrameLayout) {
        // Loads a native ad into the frames provided by the result dialog, with listeners that do
        // nothing.
        val adLoader = AdLoader(ActivityManager.getInstance().currentActivity())
        adLoader.setOnLoadListener(EmptyAdLoadListener())
        adLoader.setExpressListener(EmptyAdListener())
        adLoader.loadAd(flLayout, flContainer)
    }


    /**
     * 时间激励
     */
    private fun showDoubleTimerDialog(context: Context, timer: TaskCenterInfoNewData.Timer, busData: TaskCenterInfoNewData.BusData, coinView: View, doubling_reward: Int,jumpUrl: Int,img: String) {
        // The dialog is kept in doubleDialog so the ad's onAdShown can close it. Its
        // doubling_reward parameter carries the slot number (1, 2 or 4) and is passed on as the
        // slot.
        doubleDialog = DoubleAccountNewDialog.show(
            context,
            timer.is_coin,
            timer.amount,
            busData.multiple,
            busData.inspire_error_rate,
            object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
                override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                    showNativeExpressAd(flLayout, flContainer)
                }

                // The double choice shows the loading dialog and plays the reward ad with
                // busData.multiple as the doubling value, so the claim made after the ad asks for
                // the multiplied amount.
                override fun clickDouble() {
                    LoadingDialog.show(context)
                    showTimerRewardAd(timer.id, busData.multiple, coinView, doubling_reward, jumpUrl, img)


                }

                // The plain choice claims without doubling and passes EmptyTaskCallback as the
                // listener; balances and the slot's countdown are still updated by
                // requestTimeCoins.
                override fun clickAcquire() {
                    val reqTimedTask = ReceiveTimeCoinNewDataReq(timer.id)
                    requestTimeCoins(reqTimedTask,coinView,doubling_reward,jumpUrl,img,EmptyTaskCallback())
                }
            }
        )
    }


    /**
     * 浏览激励
     */
    private fun showDoubleBrowseDialog(context: Context, getBrowse: TaskCenterInfoNewData.Browse, coinView: View) {
        // Browse version of the doubling dialog, using the browse object's own get_amount,
        // multiple and inspire_error_rate.
        doubleDialog = DoubleAccountNewDialog.show(
            context,
            getBrowse.is_coin,
            getBrowse.get_amount,
            getBrowse.multiple,
            getBrowse.inspire_error_rate,
            object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
                override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout) {
                    showNativeExpressAd(flLayout, flContainer)
                }

                // The double choice plays the browse reward ad with the browse multiple as the
                // doubling value.
                override fun clickDouble() {
                    LoadingDialog.show(context)
                    showBrowseRewardAd(getBrowse.multiple, coinView)

                }

                // The plain choice claims with doubling value 1 and passes EmptyTaskCallback as
                // the listener.
                override fun clickAcquire() {
                    val reqBrowseTask = ReceiveBrowerCoinNewDataReq(1)
                    requestBrowseCoins(reqBrowseTask,coinView, EmptyTaskCallback())
                }
            }
        )
    }

    /**
     * Callback given to the claim requests, called with the reward type and amount; callers use it
     * to open the result dialog.
     */
    interface CoinReceiveListener {
        fun onCoinsReceived(isCoin: Int, amount: String)
    }

    /**
     * 开启上下浮动的动画效果
     */
    private fun startBounceAnimation(fl: ViewGroup) {
        // 使用 TranslateAnimation 设置动画
        val translateAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.2f
        )
        // Moves the view down by 20% of its own height and back, each leg taking 1.5 s, repeated
        // without end; a 100-pixel-high frame moves 20 pixels.
        translateAnimation.duration = 1500 // 动画持续时间
        translateAnimation.fillAfter = true // 保持动画结束状态
        translateAnimation.repeatCount = Animation.INFINITE // 无限重复
        translateAnimation.repeatMode = Animation.REVERSE // 反向播放

        // The animation belongs to the view, so it stops when the view is discarded.
        fl.startAnimation(translateAnimation)
    }

}
