/*
 * Shows which of five meal subsidies can be claimed now and lets the user claim it by watching a
 * rewarded video ad. Data arrives in three ways: the view model's healthData and busData LiveData,
 * and an EventBus event with code 5000. Each of them ends in renderEatState, which switches
 * between the claimable and not-yet panels and picks the meal's window image and animation by
 * eatCan.id "1" to "5". Tapping the claim panel stores the meal's id, coin flag and amount in
 * fields, then runs a reward ad. The ad's callbacks open AccountNewDialog, whose complete() sends
 * the stored id to viewModel.reportEat. Every visibility change reloads the data through
 * loadHealthData.
 */
package com.zaltavia.module_earn_health.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.event.message.TypedEvent
import com.zaltavia.frame.common.extensions.VideoRewardToasts
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.video.AdLoader
import com.zaltavia.module_ad.video.RewardAdController
import com.zaltavia.module_earn_health.R
import com.zaltavia.module_earn_health.dialog.AdRewardListener
import com.zaltavia.module_earn_health.dialog.EatTimeDialog
import com.zaltavia.module_earn_health.dialog.NativeAdErrorListener
import com.zaltavia.module_earn_health.dialog.NativeAdShowListener
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.mvvm.factory.HealthModelFactory
import com.zaltavia.module_earn_health.mvvm.viewmodel.EatSubsidyViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.dialog.AccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pl.droidsonroids.gif.GifImageView

/**
 * The base class builds the view model from getViewModelClass and getViewModelFactory, and
 * inflates the layout from getLayoutId.
 */
class EatSubsidyFragment : BaseMvvmFragment<ViewDataBinding, EatSubsidyViewModel>() {

    companion object {
        @JvmStatic
        fun getInstance(): EatSubsidyFragment {
            return EatSubsidyFragment()
        }
    }
    /**
     * Both observers use this fragment as lifecycle owner, store the value in busData, then render
     * it. healthData carries the full payload under data.busData, while the busData LiveData
     * carries the follow-up state in its next field. Each payload must be non-null there, since
     * the !! operators throw otherwise.
     */
    override fun initData() {
        viewModel?.healthData?.observe(this, Observer {
            busData = it.data!!.busData
            renderEatState(busData!!)
        })

        viewModel?.busData?.observe(this, Observer {
            busData = it.next
            renderEatState(busData!!)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.eat_subsidy_fragment
    }

    override fun initListeners() {

    }

    override fun initView() {
        // Runs on the host activity each time initView is called, making its status bar
        // transparent.
        StatusBarUtils.transparencyBar(requireActivity())
    }

    /**
     * The last state received from either LiveData observer; the EventBus path in onEvent renders
     * without updating it.
     */
    private var busData: HealthViewData.BusData? = null

    // Values of the subsidy currently being claimed, read by the ad callbacks
    private var currentId: String? = null
    /**
     * The selected meal's is_coin value, passed as the coin argument to AccountNewDialog.show.
     */
    private var currentCoin: Int? = null
    /**
     * The selected meal's amount string, passed after currentCoin to AccountNewDialog.show.
     */
    private var currentCoinCount: String? = null

    /**
     * The titles are set from literal strings, so the lint check for concatenated or literal text
     * is suppressed.
     */
    @SuppressLint("SetTextI18n")
    private fun renderEatState(busData: HealthViewData.BusData) {
        // eat holds amount and is_coin for all five meals; eatCan gives the current meal id and
        // whether it can be claimed.
        val eat=busData.eat
        val eatCan=busData.eat_can
        // All five meal animations are hidden first, so that only the one chosen below is visible;
        // without this, the previous meal's animation would stay shown after the state changes.
        requireView().findViewById<GifImageView>(R.id.gif_breakfast).visibility=View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.lottie_lunch).visibility=View.GONE
        requireView().findViewById<GifImageView>(R.id.gif_afternoon_tea).visibility=View.GONE
        requireView().findViewById<FrameLayout>(R.id.lottie_dinner).visibility=View.GONE
        requireView().findViewById<GifImageView>(R.id.gif_night_snack).visibility=View.GONE

        if (eatCan.can) {
            requireView().findViewById<FrameLayout>(R.id.fl_can_acquire).visibility= View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_no_acquire).visibility=View.GONE

            // These stay null when eatCan.id is outside "1" to "5", because no branch below
            // assigns them.
            var amount :String? = null
            var coinFlag:Int? = null

            // Each id branch sets the same four things: window image, title, animation and the
            // meal's amount and flag. For example, id "2" loads the lunch window, shows
            // lottie_lunch and reads eat.lunch.
            if (eatCan.id=="1"){
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_breakfast_window).into(requireView().findViewById<ImageView>(R.id.iv_window))

                requireView().findViewById<TextView>(R.id.tv_eat_title).text="领取早餐补贴"
                requireView().findViewById<GifImageView>(R.id.gif_breakfast).visibility=View.VISIBLE

                amount=eat.breakfast.amount
                coinFlag=eat.breakfast.is_coin

            }else if (eatCan.id=="2"){
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_lunch_window).into(requireView().findViewById<ImageView>(R.id.iv_window))
                requireView().findViewById<TextView>(R.id.tv_eat_title).text="领取午餐补贴"
                requireView().findViewById<LottieAnimationView>(R.id.lottie_lunch).visibility=View.VISIBLE

                amount=eat.lunch.amount
                coinFlag=eat.lunch.is_coin

            }else if (eatCan.id=="3"){
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_afternoon_window).into(requireView().findViewById<ImageView>(R.id.iv_window))
                requireView().findViewById<TextView>(R.id.tv_eat_title).text="领取下午茶补贴"
                requireView().findViewById<GifImageView>(R.id.gif_afternoon_tea).visibility=View.VISIBLE

                amount=eat.afternoon_tea.amount
                coinFlag=eat.afternoon_tea.is_coin

            }else if (eatCan.id=="4"){
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_dinner_window).into(requireView().findViewById<ImageView>(R.id.iv_window))
                requireView().findViewById<TextView>(R.id.tv_eat_title).text="领取晚餐补贴"
                requireView().findViewById<FrameLayout>(R.id.lottie_dinner).visibility=View.VISIBLE

                amount=eat.dinner.amount
                coinFlag=eat.dinner.is_coin

            }else if(eatCan.id=="5"){
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_night_window).into(requireView().findViewById<ImageView>(R.id.iv_window))
                requireView().findViewById<TextView>(R.id.tv_eat_title).text="领取夜宵补贴"
                requireView().findViewById<GifImageView>(R.id.gif_night_snack).visibility=View.VISIBLE

                amount=eat.night_snack.amount
                coinFlag=eat.night_snack.is_coin
            }
            // A new listener replaces the old one on each render, so a tap uses the values
            // captured from this render. For example, after a render with id "4", a tap starts the
            // flow with "4" and eat.dinner's is_coin and amount.
            requireView().findViewById<FrameLayout>(R.id.fl_can_acquire).setOnClickListener {
                // Only onAdClick, onAdVideoComplete, onAdError, onRsAdClick and onAdFinished below cancel this loading dialog.
                LoadingDialog.show(requireContext())
                startAccountFlow(eatCan.id,coinFlag!!,amount!!)
            }

        } else {
            // When claiming is not allowed, only the meal image and the text for its claim window
            // are set, and no click handler is added.
            requireView().findViewById<FrameLayout>(R.id.fl_can_acquire).visibility= View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_no_acquire).visibility=View.VISIBLE

            if (eatCan.id=="1"){
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_breakfast_window).into(requireView().findViewById<ImageView>(R.id.iv_window))
                requireView().findViewById<GifImageView>(R.id.gif_breakfast).visibility=View.VISIBLE

                // Each id has a fixed time text; id "1" shows 0:00-10:29, and the other four
                // windows follow on without gaps up to 23:59.
                requireView().findViewById<TextView>(R.id.tv_eat_no_title).text="0:00-10:29领取早餐补贴"
            }else if (eatCan.id=="2"){
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_lunch_window).into(requireView().findViewById<ImageView>(R.id.iv_window))
                requireView().findViewById<LottieAnimationView>(R.id.lottie_lunch).visibility=View.VISIBLE

                requireView().findViewById<TextView>(R.id.tv_eat_no_title).text="10:30-13:59领取午餐补贴"
            }else if (eatCan.id=="3"){
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_afternoon_window).into(requireView().findViewById<ImageView>(R.id.iv_window))
                requireView().findViewById<GifImageView>(R.id.gif_afternoon_tea).visibility=View.VISIBLE

                requireView().findViewById<TextView>(R.id.tv_eat_no_title).text="14:00-16:29领取下午茶补贴"
            }else if (eatCan.id=="4"){
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_dinner_window).into(requireView().findViewById<ImageView>(R.id.iv_window))
                requireView().findViewById<FrameLayout>(R.id.lottie_dinner).visibility=View.VISIBLE

                requireView().findViewById<TextView>(R.id.tv_eat_no_title).text="16:30-19:59领取晚餐补贴"
            }else if(eatCan.id=="5"){
                Glide.with(requireView().findViewById<ImageView>(R.id.iv_window)).load(R.mipmap.eat_night_window).into(requireView().findViewById<ImageView>(R.id.iv_window))
                requireView().findViewById<GifImageView>(R.id.gif_night_snack).visibility=View.VISIBLE

                requireView().findViewById<TextView>(R.id.tv_eat_no_title).text="20:00-23:59领取夜宵补贴"
            }

        }
        // Set in both branches, so the clock icon always opens the meal-time dialog with the eat
        // data of the latest render.
        requireView().findViewById<ImageView>(R.id.iv_clock).setOnClickListener {
            EatTimeDialog().showEatDialog(requireContext(), eat)
        }

    }

    /**
     * The visible argument is not checked, so a reload is requested when the fragment is hidden as
     * well as when it is shown. The result comes back through the healthData observer.
     */
    override fun onVisibilityChanged(visible: Boolean?) {
        super.onVisibilityChanged(visible)
        viewModel?.loadHealthData()
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<EatSubsidyViewModel> {
        return EatSubsidyViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Uses the application, not the activity, to get the shared factory; the !! throws if
        // getInstance returns null.
        return HealthModelFactory.getInstance(requireActivity().application)!!
    }



    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The fields are written before the ad starts because the callbacks run later and read them
     * then. A second tap before they run overwrites the values that those callbacks will use.
     */
    private fun startAccountFlow(id:String, coin:Int,coinCount:String) {
        currentId = id
        currentCoin = coin
        currentCoinCount = coinCount
        // The controller is built on whatever activity ActivityManager reports as current, not on
        // this fragment's own activity.
        RewardAdController(ActivityManager.getInstance().currentActivity()).apply {
            setAdIdListener(AdRewardListener())
            setCallback(object : RewardAdController.VideoAdCallback {
                // Does nothing, so the loading dialog stays open while the ad starts.
                override fun onAdStart() {
                }

                // onAdFailed, onAdReward, onAdSkipped and onRsAdShow differ only in the first argument to reportAdComplete; each then
                // shows the reward dialog after a 1000 ms delay.
                override fun onAdFailed() {
                    AdReporter.reportAdComplete("1", 1)
                    // Inside the callback object, this refers to that object; it is the receiver
                    // of the imported postDelayed extension.
                    this.postDelayed(1000L) {
                        // The dialog receives the current activity, the coin flag and the amount.
                        // Its showNativeExpress hook fills the frames it hands over with a native
                        // ad, and its complete hook reports the claim.
                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(),currentCoin!!,currentCoinCount!!,object: AccountNewDialog.AccountNewDialogListener{
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                showNativeExpressAd(fl_layout, fl_container)
                            }

                            override fun complete() {
                                // currentId is read when complete() runs, not when the ad started,
                                // so it holds the id of the most recent tap.
                                viewModel?.reportEat(currentId!!)
                            }

                        })
                    }
                }

                // onAdClick, onAdVideoComplete, onAdError and onRsAdClick each close the loading dialog and schedule the reward toasts
                // without showing the reward dialog or reporting the claim.
                override fun onAdClick() {
                    LoadingDialog.cancel()
                    VideoRewardToasts.scheduleRewardToasts()
                }

                override fun onAdReward() {
                    // Same dialog flow as onAdFailed, reported with "2" instead of "1".
                    AdReporter.reportAdComplete("2", 1)
                    this.postDelayed(1000L) {
                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(),currentCoin!!,currentCoinCount!!,object: AccountNewDialog.AccountNewDialogListener{
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                showNativeExpressAd(fl_layout, fl_container)
                            }

                            override fun complete() {
                                viewModel?.reportEat(currentId!!)
                            }
                        })
                    }
                }

                override fun onAdVideoComplete() {
                    LoadingDialog.cancel()
                    VideoRewardToasts.scheduleRewardToasts()
                }

                override fun onAdSkipped() {
                    // Same dialog flow as onAdFailed, reported with "3".
                    AdReporter.reportAdComplete("3", 1)
                    this.postDelayed(1000L) {
                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(),currentCoin!!,currentCoinCount!!,object: AccountNewDialog.AccountNewDialogListener{
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                showNativeExpressAd(fl_layout, fl_container)
                            }

                            override fun complete() {
                                viewModel?.reportEat(currentId!!)
                            }
                        })
                    }
                }

                override fun onAdError() {
                    LoadingDialog.cancel()
                    VideoRewardToasts.scheduleRewardToasts()
                }

                override fun onRsAdShow() {
                    // Same dialog flow as onAdFailed, reported with "4".
                    AdReporter.reportAdComplete("4", 1)
                    this.postDelayed(1000L) {
                        AccountNewDialog.show(ActivityManager.getInstance().currentActivity(),currentCoin!!,currentCoinCount!!,object: AccountNewDialog.AccountNewDialogListener{
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                showNativeExpressAd(fl_layout, fl_container)
                            }

                            override fun complete() {
                                viewModel?.reportEat(currentId!!)
                            }
                        })
                    }
                }

                override fun onRsAdClick() {
                    LoadingDialog.cancel()
                    VideoRewardToasts.scheduleRewardToasts()
                }

                // Unlike onAdFailed, onAdReward, onAdSkipped and onRsAdShow, this shows the reward dialog at once, with no delay and no
                // reportAdComplete call.
                override fun onAdFinished() {
                    // The loading dialog is closed here before the reward dialog opens, unlike the
                    // four delayed callbacks above, which never cancel it.
                    LoadingDialog.cancel()
                    AccountNewDialog.show(ActivityManager.getInstance().currentActivity(),currentCoin!!,currentCoinCount!!,object: AccountNewDialog.AccountNewDialogListener{
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                            showNativeExpressAd(fl_layout, fl_container)
                        }

                        override fun complete() {
                            viewModel?.reportEat(currentId!!)
                        }
                    })
                }
            })
        }.showAd(1)
    }

    /**
     * Builds a new AdLoader on the current activity for each call, attaches the show and error
     * listeners, then loads into the two frames supplied by AccountNewDialog.
     */
    private fun showNativeExpressAd(layout: FrameLayout, container: FrameLayout) {
        AdLoader(ActivityManager.getInstance().currentActivity()).apply {
            setOnLoadListener(NativeAdShowListener())
            setExpressListener(NativeAdErrorListener())
        }.loadAd(layout,container)
    }

    /**
     * Delivered on the main thread, so renderEatState can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TypedEvent<Any>) {
        // Only code 5000 is handled and all other codes are ignored; its data must be a BusData,
        // or the cast throws.
        when (event.code) {
            5000 -> {
                renderEatState(event.data as HealthViewData.BusData)
            }
        }
    }

}
