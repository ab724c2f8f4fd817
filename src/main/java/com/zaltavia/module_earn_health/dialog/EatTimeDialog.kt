/*
 * Shows a bottom-anchored dialog with five meal slots (breakfast, lunch, afternoon tea, dinner,
 * night snack), each with a coin amount and a button whose label, background and click action come
 * from the slot's status. showEatDialog inflates the layout and stores ten views in fields, then
 * bindEatViews fills them, so the fields must be set before any binding. A claimable slot runs
 * claimMeal, which plays a rewarded video and, on most ad outcomes, opens an AccountNewDialog
 * whose completion calls submitEat. submitEat signs and posts the claim, rebinds the same views
 * from the reply and broadcasts that reply over EventBus.
 */
package com.zaltavia.module_earn_health.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.event.message.TypedEvent
import com.zaltavia.frame.common.extensions.VideoRewardToasts
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.video.AdLoader
import com.zaltavia.module_ad.video.RewardAdController
import com.zaltavia.module_earn_health.R
import com.zaltavia.module_earn_health.api.HealthApi
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.data.ReportHealthData
import com.zaltavia.module_earn_health.req.GameEatReq
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Each instance keeps the views from its latest showEatDialog call, so reusing one instance for a
 * second dialog makes later rebinds from submitEat land on the newer dialog's views.
 */
class EatTimeDialog {


    @SuppressLint("SetTextI18n")
    private fun bindEatViews(view: View, eat: HealthViewData.Eat) {
        // Amounts are shown with a plus prefix, so an amount of "30" reads "+30".
        breakfastCoinsView?.text = "+"+eat.breakfast.amount
        lunchCoinsView?.text = "+"+eat.lunch.amount
        afternoonCoinsView?.text = "+"+eat.afternoon_tea.amount
        dinnerCoinsView?.text = "+"+eat.dinner.amount
        nightCoinsView?.text = "+"+eat.night_snack.amount
        // The reset matters on a rebind after a claim, when a slot that was disabled may now need
        // to accept clicks.
        breakfastButton?.isClickable = true;
        when (eat.breakfast.status) {
            1 -> {
                breakfastButton?.text = "已领取"
                breakfastButton?.setBackgroundResource(R.drawable.shape_radius_gray)
                breakfastButton?.isClickable = false;
            }
            2 -> {
                breakfastButton?.text = "点击领取"
                breakfastButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                // The listener captures this slot's id, coin flag and amount at bind time, so a
                // later rebind replaces it with the new values.
                breakfastButton?.setOnClickListener({
                    claimMeal(eat.breakfast.id, eat.breakfast.is_coin, eat.breakfast.amount,view)
                })
            }
            3 -> {
                breakfastButton?.text = "待领取"
                breakfastButton?.setBackgroundResource(R.drawable.shape_radius_orange1)
                breakfastButton?.isClickable = false;
            }
            4 -> {
                breakfastButton?.text = "补领"
                breakfastButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                // A late claim takes the same path as a normal claim, and only the label differs.
                breakfastButton?.setOnClickListener({
                    claimMeal(eat.breakfast.id, eat.breakfast.is_coin, eat.breakfast.amount,view)
                })
            }

        }
        // Lunch uses the same status mapping as breakfast.
        lunchButton?.isClickable = true;
        when (eat.lunch.status) {
            1 -> {
                lunchButton?.text = "已领取"
                lunchButton?.setBackgroundResource(R.drawable.shape_radius_gray)
                lunchButton?.isClickable = false;

            }
            2 -> {
                lunchButton?.text = "点击领取"
                lunchButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                lunchButton?.setOnClickListener({
                    claimMeal(eat.lunch.id, eat.lunch.is_coin, eat.lunch.amount,view)
                })
            }
            3 -> {

                lunchButton?.setBackgroundResource(R.drawable.shape_radius_orange1)
                lunchButton?.text = "待领取"
                lunchButton?.isClickable = false;
            }
            4 -> {
                lunchButton?.text = "补领"
                lunchButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                lunchButton?.setOnClickListener({
                    claimMeal(eat.lunch.id, eat.lunch.is_coin, eat.lunch.amount,view)
                })
            }

        }
        // Afternoon tea uses the same status mapping.
        afternoonButton?.isClickable = true;
        when (eat.afternoon_tea.status) {
            1 -> {
                afternoonButton?.text = "已领取"
                afternoonButton?.setBackgroundResource(R.drawable.shape_radius_gray)
                afternoonButton?.isClickable = false;
            }
            2 -> {
                afternoonButton?.text = "点击领取"
                afternoonButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                afternoonButton?.setOnClickListener({
                    claimMeal(eat.afternoon_tea.id, eat.afternoon_tea.is_coin, eat.afternoon_tea.amount,view)
                })
            }
            3 -> {
                afternoonButton?.text = "待领取"
                afternoonButton?.setBackgroundResource(R.drawable.shape_radius_orange1)
                afternoonButton?.isClickable = false;
            }
            4 -> {
                afternoonButton?.text = "补领"
                afternoonButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                afternoonButton?.setOnClickListener({
                    claimMeal(eat.afternoon_tea.id, eat.afternoon_tea.is_coin, eat.afternoon_tea.amount,view)
                })
            }
        }
        // Dinner uses the same status mapping.
        dinnerButton?.isClickable = true;
        when (eat.dinner.status) {
            1 -> {
                dinnerButton?.text = "已领取"
                dinnerButton?.setBackgroundResource(R.drawable.shape_radius_gray)
                dinnerButton?.isClickable = false;
            }
            2 -> {
                dinnerButton?.text = "点击领取"
                dinnerButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                dinnerButton?.setOnClickListener({
                    claimMeal(eat.dinner.id, eat.dinner.is_coin, eat.dinner.amount,view)
                })
            }
            3 -> {
                dinnerButton?.text = "待领取"
                dinnerButton?.setBackgroundResource(R.drawable.shape_radius_orange1)
                dinnerButton?.isClickable = false;
            }
            4 -> {
                dinnerButton?.text = "补领"
                dinnerButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                dinnerButton?.setOnClickListener({

                    claimMeal(eat.dinner.id, eat.dinner.is_coin, eat.dinner.amount,view)
                })
            }

        }
        // Night snack uses the same status mapping.
        nightButton?.isClickable = true;
        when (eat.night_snack.status) {
            1 -> {
                nightButton?.text = "已领取"
                nightButton?.setBackgroundResource(R.drawable.shape_radius_gray)
                nightButton?.isClickable = false;
            }
            2 -> {
                nightButton?.text = "点击领取"
                nightButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                nightButton?.setOnClickListener({
                    claimMeal(eat.night_snack.id, eat.night_snack.is_coin, eat.night_snack.amount,view)
                })
            }
            3 -> {
                nightButton?.text = "待领取"
                nightButton?.setBackgroundResource(R.drawable.shape_radius_orange1)
                nightButton?.isClickable = false;
            }


            4 -> {
                nightButton?.text = "补领"
                nightButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                nightButton?.setOnClickListener({
                    claimMeal(eat.night_snack.id, eat.night_snack.is_coin, eat.night_snack.amount,view)

                })
            }

        }
    }

    /**
     * Built once per instance from the shared Retrofit client, and used only by submitEat.
     */
    val healthService: HealthApi

    init {
        val retrofit = RetrofitManager.getInstance().getmRetrofit()


        healthService = retrofit.create(HealthApi::class.java)
    }



    /**
     * Builds a new dialog on each call and overwrites the stored view fields, so earlier dialogs
     * from this instance stop receiving rebinds.
     */
    fun showEatDialog(context: Context, eat: HealthViewData.Eat) {
        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()
        // Inflated with no parent because the dialog takes the view through setView, so the root's
        // own layout attributes are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_eat_time, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)

        breakfastCoinsView = view.findViewById(R.id.tv_breakfast_coins)

        lunchCoinsView = view.findViewById(R.id.tv_lunch_coins)

        afternoonCoinsView = view.findViewById(R.id.tv_afternoon_coins)

        dinnerCoinsView = view.findViewById(R.id.tv_dinner_coins)

        nightCoinsView = view.findViewById(R.id.tv_night_coins)

        breakfastButton = view.findViewById(R.id.tv_breakfast_complete)

        lunchButton = view.findViewById(R.id.tv_lunch_complete)

        afternoonButton = view.findViewById(R.id.tv_afternoon_complete)

        dinnerButton = view.findViewById(R.id.tv_dinner_complete)

        nightButton = view.findViewById(R.id.tv_night_complete)

        // Must come after the lookups above, because bindEatViews works only through the fields.
        bindEatViews(view, eat)
        ivClose.setOnClickListener(CloseDialogClickListener(dialog))
        dialog.setView(view)
        val window = dialog.window
        if (window != null) {
            // Clearing the decor padding and using MATCH_PARENT width lets the content span the
            // full screen width at the bottom edge.
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.AnimDefault)
        }
        // Back and outside taps both dismiss the dialog.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * These fields stay null until showEatDialog runs, and bindEatViews uses safe calls, so
     * binding before then changes nothing.
     */
    private var breakfastCoinsView: TextView? = null
    private var lunchCoinsView: TextView? = null
    private var afternoonCoinsView: TextView? = null
    private var dinnerCoinsView: TextView? = null
    private var nightCoinsView: TextView? = null
    private var breakfastButton: TextView? = null
    private var lunchButton: TextView? = null
    private var afternoonButton: TextView? = null
    private var dinnerButton: TextView? = null
    private var nightButton: TextView? = null

    //请求领取饭点
    private fun submitEat(req: GameEatReq, view: View) {

        // The request is serialized once, and the same string feeds both the body and the
        // signature, so the two always match.
        val json = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)



        // The signature input is the JSON followed by its character count, for example {"a":1}
        // becomes {"a":1}7 before hashing.
        val cryArgs = json + json.length
        // The MD5 digest goes as the first argument and the JSON body as the second, and the
        // transformers choose the threads and map errors before the observer runs.
        healthService.reportHealth(MD5Coder.encode(cryArgs), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ReportHealthData>>() {
                override fun onNext(t: RespDTO<ReportHealthData>) {

                    // Expects data to be non-null; the slots are rebound from the next-state eat
                    // section, so statuses change without reopening the dialog.
                    bindEatViews(view, t.data!!.busData.next.eat)
                    // Other subscribers get the whole next-state object under type code 5000 after
                    // the local rebind.
                    org.greenrobot.eventbus.EventBus.getDefault().post(
                        TypedEvent(
                            5000, t.data!!.busData.next
                        )
                    )

                }
            })
    }

    /**
     * Ads load into the activity that is current at call time, and both listeners are attached
     * before loadAd starts.
     */
    private fun loadNativeAd(flAdParent: FrameLayout, flAdContainer: FrameLayout) {

        val adLoader = AdLoader(ActivityManager.getInstance().currentActivity())
        adLoader.setOnLoadListener(NativeAdShowListener())
        adLoader.setExpressListener(NativeAdErrorListener())
        adLoader.loadAd(flAdParent, flAdContainer)
    }

    /**
     * The pending claim lives in these fields from claimMeal until a callback reads them. A second
     * claim started before the first finishes overwrites them, so the earlier callbacks then
     * submit the newer meal id.
     */
    private var mealId: String? = null
    private var coinFlag: Int? = null
    private var amount: String? = null
    private fun claimMeal(id: String, coin: Int, amountText: String, view: View) {
        // The loading dialog is cancelled by the click, video-complete, error and finished
        // callbacks, but not by the show, skip, fail or reward paths.
        LoadingDialog.show(ActivityManager.getInstance().currentActivity())
        mealId = id
        coinFlag = coin
        amount = amountText
        val videoAdController = RewardAdController(ActivityManager.getInstance().currentActivity())
        videoAdController.setAdIdListener(AdRewardListener())
        // The show, skip, fail and reward outcomes each report a distinct code, then wait 1000 ms
        // before opening the reward dialog. Finished opens it at once, and the remaining outcomes
        // only cancel loading and schedule toasts.
        videoAdController.setCallback(object : RewardAdController.VideoAdCallback {
            override fun onRsAdShow() {
                AdReporter.reportAdComplete("4", 1)
                // The dialog opens on the activity that is current when the delay ends, not when
                // the ad started.
                postDelayed(1000L) {
                    AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coinFlag!!, amount!!, object : AccountNewDialog.AccountNewDialogListener {
                        // The reward dialog supplies its own frames, and a native ad is loaded
                        // into them.
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                            loadNativeAd(fl_layout, fl_container)
                        }

                        override fun complete() {
                            // The claim is sent only when the reward dialog reports completion,
                            // using the stored meal id under the kind "eat".
                            submitEat(GameEatReq("eat", mealId!!), view)

                        }
                    })
                }
            }

            override fun onRsAdClick() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            override fun onAdVideoComplete() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            override fun onAdSkipped() {
                AdReporter.reportAdComplete("3", 1)
                postDelayed(1000L) {
                    AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coinFlag!!, amount!!, object : AccountNewDialog.AccountNewDialogListener {
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                            loadNativeAd(fl_layout, fl_container)
                        }

                        override fun complete() {
                            submitEat(GameEatReq("eat", mealId!!), view)

                        }
                    })
                }
            }

            override fun onAdFailed() {
                AdReporter.reportAdComplete("1", 1)
                postDelayed(1000L) {
                    AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coinFlag!!, amount!!, object : AccountNewDialog.AccountNewDialogListener {
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                            loadNativeAd(fl_layout, fl_container)
                        }

                        override fun complete() {
                            submitEat(GameEatReq("eat", mealId!!), view)

                        }
                    })
                }
            }

            override fun onAdError() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            override fun onAdClick() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            // Starting an ad triggers nothing here.
            override fun onAdStart() {

            }

            // Cancels loading first and opens the reward dialog without the 1000 ms delay used by
            // the other paths.
            override fun onAdFinished() {
                LoadingDialog.cancel()
                AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coinFlag!!, amount!!, object : AccountNewDialog.AccountNewDialogListener {
                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                        loadNativeAd(fl_layout, fl_container)
                    }

                    override fun complete() {
                        submitEat(GameEatReq("eat", mealId!!), view)

                    }
                })

            }

            override fun onAdReward() {
                AdReporter.reportAdComplete("2", 1)
                postDelayed(1000L) {
                    AccountNewDialog.show(ActivityManager.getInstance().currentActivity(), coinFlag!!, amount!!, object : AccountNewDialog.AccountNewDialogListener {
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                            loadNativeAd(fl_layout, fl_container)
                        }

                        override fun complete() {
                            submitEat(GameEatReq("eat", mealId!!), view)

                        }
                    })
                }


            }
        })
        // Starts the ad, and from here on the callbacks above decide whether a claim is submitted.
        videoAdController.showAd(1)
    }



}
