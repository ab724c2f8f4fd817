/*
 * Shows a full-screen image dialog offering a new-user package, which is claimed by watching an
 * interstitial video ad. Tapping the image shows a loading dialog and starts the ad. Several ad
 * callbacks report the event and then, behind a per-ad `claimed` flag, send one signed
 * receiveNewUserPackage request. A successful reply posts a coded event, toasts the amount and
 * cancels the dialog. All requests go through the single `commonService` proxy built when the
 * object is first used.
 */
package com.zaltavia.core.main.dialog

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.zaltavia.core.main.R
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.NewUserGetPackageData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.event.CodedEvent
import com.zaltavia.frame.common.extensions.VideoRewardToasts
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.video.AdVideoManager
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

object NewerPackageDialog {
    /**
     * Retrofit proxy shared by every claim request. It is built once in init, so the Retrofit
     * instance must already be usable the first time this object is touched.
     */
    private val commonService: CommonService

    init {
        commonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    }

    /**
     * Lets Java callers invoke this as a static method without going through INSTANCE.
     */
    @JvmStatic
    fun showNewerPackageDialog(context: Context, imgUrl: String) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        // Inflated with a null parent, so the root's XML layout params are not applied; the window
        // size is set below instead.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_newer_package, null)
        val ivBg = view.findViewById<ImageView>(R.id.iv_bg)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        Glide.with(ivBg).load(imgUrl).into(ivBg)
        // Tapping the picture is the only way to start the ad; the loading dialog stays up until
        // one of the ad callbacks cancels it.
        ivBg.setOnClickListener {
            LoadingDialog.show(context)
            showAd(dialog)
        }
        // The close icon and the back key dismiss the dialog, but a touch outside does not.
        ivClose.setOnClickListener {  dialog.cancel() }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        dialog.setView(view)

        val window = dialog.window
        // Makes the dialog window fill the screen in both directions.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.show()
    }

    /**
     * Plays one interstitial ad and claims the package at most once for that ad. Each call gets
     * its own `claimed` flag and listener, so tapping again starts a new ad that can claim again.
     */
    private fun showAd(dialog: AlertDialog) {
        // The activity is read once at tap time. It hosts both the ad manager and the delayed
        // claim calls.
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        // Shared by every callback below. The first callback that reaches its check sets the flag,
        // and later callbacks for the same ad return early.
        var claimed = false
        val adListener = object : AdVideoManager.InterstitialAdListener {
            override fun onAdCompleted() {
                // Each claiming callback reports with its own first argument: "3" completed, "1"
                // closed, "2" clicked, "4" error.
                AdReporter.reportAdComplete("3", 1)
                // The flag is set before the delayed block runs. A second callback that arrives
                // during the delay is therefore already ignored.
                if (claimed) return else claimed = true
                // The claim request is sent through the postDelayed extension with 1000, not at
                // once.
                activity.postDelayed(1000) {
                    val json = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                    // The signature is the MD5 of the JSON body followed by its own length as
                    // text. For example, a body "{}" is signed as MD5 of "{}2".
                    val sign = MD5Coder.encode(json + json.length)
                    // Both RxAdapter transformers are applied before subscribing. Only onNext is
                    // overridden, so error handling is whatever BaseObserver provides.
                    commonService.receiveNewUserPackage(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer<RespDTO<NewUserGetPackageData>>())
                            .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                                override fun onNext(t: RespDTO<NewUserGetPackageData>) {
                                    // Other listeners learn of the claim through this event code
                                    // before the toast is shown and the dialog closes.
                                    EventBus.getDefault().post(CodedEvent<Any>(6002))
                                    ToastUtil.showToast("成功领取新手红包" + t.data!!.busData.amount + "元")
                                    dialog.cancel()
                                }
                            })
                }
            }

            // Closing the ad claims the package just like completing it, after the same delay.
            override fun onAdClosed() {
                AdReporter.reportAdComplete("1", 1)
                if (claimed) return else claimed = true
                activity.postDelayed(1000) {
                    val json = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                    val sign = MD5Coder.encode(json + json.length)
                    commonService.receiveNewUserPackage(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer<RespDTO<NewUserGetPackageData>>())
                            .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                                override fun onNext(t: RespDTO<NewUserGetPackageData>) {
                                    EventBus.getDefault().post(CodedEvent<Any>(6002))
                                    ToastUtil.showToast("成功领取新手红包" + t.data!!.busData.amount + "元")
                                    dialog.cancel()
                                }
                            })
                }
            }

            // Showing the ad needs no action; the loading dialog stays until a later callback.
            override fun onAdShown() {
            }

            // Clicking the ad also counts as a claim.
            override fun onAdClicked() {
                AdReporter.reportAdComplete("2", 1)
                if (claimed) return else claimed = true
                activity.postDelayed(1000) {
                    val json = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                    val sign = MD5Coder.encode(json + json.length)
                    commonService.receiveNewUserPackage(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer<RespDTO<NewUserGetPackageData>>())
                            .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                                override fun onNext(t: RespDTO<NewUserGetPackageData>) {
                                    EventBus.getDefault().post(CodedEvent<Any>(6002))
                                    ToastUtil.showToast("成功领取新手红包" + t.data!!.busData.amount + "元")
                                    dialog.cancel()
                                }
                            })
                }

            }

            // Reward, skip, failure and ready only hide the loading dialog and schedule reward
            // toasts. None of them sets `claimed` or sends a request.
            override fun onAdReward() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            override fun onAdSkipped() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            override fun onAdFailed() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            // An ad error still claims the package, after the same delay.
            override fun onAdError() {
                AdReporter.reportAdComplete("4", 1)
                if (claimed) return else claimed = true
                activity.postDelayed(1000) {
                    val json = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                    val sign = MD5Coder.encode(json + json.length)
                    commonService.receiveNewUserPackage(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer<RespDTO<NewUserGetPackageData>>())
                            .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                                override fun onNext(t: RespDTO<NewUserGetPackageData>) {
                                    EventBus.getDefault().post(CodedEvent<Any>(6002))
                                    ToastUtil.showToast("成功领取新手红包" + t.data!!.busData.amount + "元")
                                    dialog.cancel()
                                }
                            })
                }
            }

            override fun onAdReady() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            // The only claiming callback that sends the request at once with no delay. It also
            // hides the loading dialog, which the other claiming callbacks do not.
            override fun onAdFinished() {
                LoadingDialog.cancel()
                if (claimed) return else claimed = true
                val json = RetrofitManager.getInstance().getParams(null)
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                val sign = MD5Coder.encode(json + json.length)
                commonService.receiveNewUserPackage(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer<RespDTO<NewUserGetPackageData>>())
                        .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                            override fun onNext(t: RespDTO<NewUserGetPackageData>) {
                                EventBus.getDefault().post(CodedEvent<Any>(6002))
                                ToastUtil.showToast("成功领取新手红包" + t.data!!.busData.amount + "元")
                                dialog.cancel()
                            }
                        })
            }

        }
        // The listeners are attached before showInterstitialAd is called, so no early load or ad
        // event is missed.
        val adManager = AdVideoManager(activity)
        adManager.setLoadListener(object : AdVideoManager.AdLoadListener {
            override fun onLoad(adId: String?) {
                // A null adId here throws.
                AdReporter.reportAdRequest(adId!!, 1)
            }
        })
        adManager.setInterstitialListener(adListener)
        adManager.showInterstitialAd()
    }


}
