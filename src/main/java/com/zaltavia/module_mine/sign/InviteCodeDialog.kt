/*
 * Shows a dialog where the user can enter an invite code, with a countdown of how long entry is
 * still allowed. Opening it fetches the user's base info, and its can_input_invite_time (in
 * seconds) starts an InviteCountDownTimer held in the shared currentTimer. That timer writes the
 * remaining time into the dialog; when it finishes, it closes the dialog and hides the caller's
 * fl_invitation_code. Submitting a code posts it, opens AccountNewDialog with the returned reward
 * (which may load an ad through loadNativeExpress) and closes this dialog. Dismissal, including on
 * the host's ON_DESTROY, stops the timer if it still belongs to this dialog.
 */
package com.zaltavia.module_mine.sign

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.video.AdLoader
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountNewDialog
import okhttp3.MediaType
import okhttp3.RequestBody

@SuppressLint("StaticFieldLeak")
object InviteCodeDialog {
    /**
     * Shared across calls, so only one countdown runs at a time, and a newer dialog's response
     * cancels the older one. It keeps the TextView, dialog and FrameLayout of the dialog that
     * started it until it is cleared on dismissal.
     */
    private var currentTimer: InviteCountDownTimer? = null

    fun showInviteCodeDialog(context: Context, fl_invitation_code:FrameLayout) {
        val service = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_invitation_code, null)
        val et_invitation_code: EditText = inflate.findViewById(R.id.et_invitation_code)
        val tv_acquire: TextView = inflate.findViewById(R.id.tv_acquire)
        val tv_count_down: TextView = inflate.findViewById(R.id.tv_count_down)

        val jsonParams = RetrofitManager.getInstance().getParams(null)
        val body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            jsonParams
        )
        // The first argument of each request is the MD5 of the JSON body with its length appended.
        // For example, a body of {} (length 2) is hashed as the string {}2. The upload request
        // below builds it the same way.
        val attach_version = jsonParams + jsonParams.length
        val result = MD5Coder.encode(attach_version)
        service.getUserBaseInfo(result, body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                BaseObserver<Any>(){
                override fun onNext(t: Any) {
                    t as RespDTO<UserBaseInfoRsp>
                    handleInviteInfo(t)
                }
                private fun handleInviteInfo(t: RespDTO<UserBaseInfoRsp>){
                    // The response arrives after show(). If the user has already dismissed the
                    // dialog, no timer is started, because no dismiss listener would later cancel
                    // it.
                    if (!builder.isShowing) return
                    if (currentTimer == null){
                        // The server gives seconds, so 3600 becomes 3,600,000 ms. t.data must be
                        // non-null here, or the !! throws.
                        val time: Long = t.data!!.busData.can_input_invite_time * 1000L
                        currentTimer = InviteCountDownTimer(time, 1000, tv_count_down,builder,fl_invitation_code)

                        currentTimer?.start()
                    }else{
                        // A timer from an earlier dialog is stopped first, so its ticks stop
                        // writing to that dialog's TextView before the new one starts.
                        currentTimer?.cancel()

                        val time: Long = t.data!!.busData.can_input_invite_time * 1000L
                        currentTimer = InviteCountDownTimer(time, 1000, tv_count_down,builder,fl_invitation_code)

                        currentTimer?.start()
                    }
                }
            })
        tv_acquire.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val inviteCode = et_invitation_code.text.toString()
                // Only an empty field is rejected locally, with a toast. Any other text, including
                // whitespace, is sent to the server as typed.
                if (inviteCode.isNullOrEmpty()) {
                    ToastUtil.showToast("邀请码不能为空")
                } else {
                    val jsonParams = RetrofitManager.getInstance().getParams(UploadInviteCodeReq(inviteCode))
                    val body: RequestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        jsonParams
                    )
                    val attach_version = jsonParams + jsonParams.length
                    val result = MD5Coder.encode(attach_version)
                    service.uploadInviteCode(result, body).compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                            BaseObserver<Any>(){
                            override fun onNext(t: Any) {
                                t as RespDTO<InviteCodeData>
                                handleCodeResponse(t)
                            }

                            private fun handleCodeResponse(t: RespDTO<InviteCodeData>){
                                // Shows the reward from the response. AccountNewDialog calls
                                // showNativeExpress with its own frames so an ad can be placed in
                                // them; completion needs no action here.
                                AccountNewDialog.show(context, t.data!!.busData.is_coin, t.data!!.busData.amount, object : AccountNewDialog.AccountNewDialogListener{
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                                        loadNativeExpress(fl_layout, fl_container)
                                    }
                                    override fun complete(){

                                    }
                                })
                                // Cancelling fires the dismiss listener below, which stops this
                                // dialog's countdown.
                                builder.cancel()
                            }
                        })
                }
            }
        })
        // Tapping outside dismisses the dialog. The countdown stops with it.
        builder.setCanceledOnTouchOutside(true)
        builder.setOnDismissListener {
            // Identity check: if a later dialog has replaced currentTimer, dismissing this older
            // dialog must leave the newer countdown running.
            if (currentTimer?.dialog === builder) {
                currentTimer?.cancel()
                currentTimer = null
            }
        }
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) builder.dismiss()
        })
        builder.setView(inflate)
        val window = builder.window
        // Makes the dialog span the full screen width while its height wraps the inflated content.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        builder.show()

    }

    /**
     * Takes the dialog and views so it can update and close the dialog that started it. The
     * dismiss listener compares dialog to find which dialog owns the timer.
     */
    class InviteCountDownTimer(millisInFuture: Long, countDownInterval: Long, var tv_count_down:TextView, var dialog:AlertDialog, var fl_invitation_code:FrameLayout) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * When the allowed entry time runs out, the dialog closes and the caller's invite-code
         * entry view is hidden.
         */
        override fun onFinish() {
            dialog.cancel()
            fl_invitation_code.visibility = View.GONE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Splits the remaining milliseconds into days, hours, minutes and seconds, subtracting
            // each larger unit before dividing. For example, 90,061,000 ms gives 1 day, 1 hour, 1
            // minute and 1 second.
            val days: Long = millisUntilFinished / (1000 * 60 * 60 * 24)
            val hours = (millisUntilFinished - days * 1000 * 60 * 60 * 24) / (1000 * 60 * 60)
            val minutes =
                (millisUntilFinished - days * 1000 * 60 * 60 * 24 - hours * (1000 * 60 * 60)) / (1000 * 60)
            val seconds = (millisUntilFinished - days * 1000 * 60 * 60 * 24 - hours * (1000 * 60 * 60) -
                    minutes * (1000 * 60)) / 1000

            // Exactly one of the four branches matches. Minutes and seconds below 10 get a leading
            // zero, but hours are never padded, so the example above shows 1天1:01:01.
            if (minutes >= 10&&seconds>= 10){
                tv_count_down.text = "领取倒计时：${days}天${hours}:${minutes}:${seconds}"
                Log.e("XXXXXXXXXXX","领取倒计时：${days}天${hours}:${minutes}:${seconds}")
            }
            if (minutes >= 10&&seconds< 10){
                tv_count_down.text="领取倒计时：${days}天${hours}:${minutes}:0${seconds}"
                Log.e("XXXXXXXXXXX","领取倒计时：${days}天${hours}:${minutes}:0${seconds}")
            }
            if (minutes < 10&&seconds>= 10){
                tv_count_down.text="领取倒计时：${days}天${hours}:0${minutes}:${seconds}"
                Log.e("XXXXXXXXXXX","领取倒计时：${days}天${hours}:0${minutes}:${seconds}")
            }
            if (minutes < 10&&seconds< 10){
                tv_count_down.text="领取倒计时：${days}天${hours}:0${minutes}:0${seconds}"
                Log.e("XXXXXXXXXXX","领取倒计时：${days}天${hours}:0${minutes}:0${seconds}")
            }
        }
    }

    /**
     * The ad loader uses the activity that ActivityManager reports as current, not the dialog's
     * context. Its load and express callbacks are empty, so the ad is only placed into the given
     * frames.
     */
    private fun loadNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout){
        val adLoader = AdLoader(ActivityManager.getInstance().currentActivity())
        adLoader.setOnLoadListener(object : AdLoader.AdLoadCallback {
            override fun onLoad(ad_id: String?) {

            }
        })
        adLoader.setExpressListener(object : AdLoader.AdExpressListener {

            override fun onAdLoaded(ad: TTNativeExpressAd?) { }

            override fun onAdClicked() { }

            override fun onAdShown() { }
        })
        adLoader.loadAd(fl_layout,fl_container)
    }

}
