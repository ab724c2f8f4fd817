/*
 * Exposes native functions to the withdrawal page's JavaScript: token and id getters, routing by
 * code, WeChat binding and a banner ad. bindwx authorizes with WeChat and asks the server whether
 * that openid already belongs to an account. It then either binds it to the current user or, if
 * the user chooses in ChangeWxDialog, switches to the existing account. Results reach the page by
 * loading javascript:init() or javascript:showBind() into the held web view. context must be an
 * Activity for finish and the ad path.
 */
package com.zaltavia.module_withdraw.bridgt

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWxReq
import com.zaltavia.frame.api.bean.CurBindInfoRsp
import com.zaltavia.frame.api.bean.DeviceIdDada
import com.zaltavia.frame.api.dto.OpenIdReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.event.CodedEvent
import com.zaltavia.frame.common.extensions.VideoRewardToasts
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.video.AdVideoManager
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.module_share.utils.DeviceInfoHelper
import com.zaltavia.module_withdraw.api.WithdrawApi
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.ChangeWxDialog
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.webview.X5WebView
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 *  提现页面的JS交互类
 */
class WithdrawWebContrl(
        private val context: Context?,
        private val webView: X5WebView?) {

    /**
     * The callbacks below reach the page through this, always the web view given at construction.
     */
    fun getWebView(): X5WebView? {
        return webView
    }

    /**
     * A null or non-Activity context fails this cast.
     */
    @JavascriptInterface
    fun finish() {
        (context as Activity).finish()
    }

    @JavascriptInterface
    fun toastMessage(message: String) {
        Log.i("toastMessage", "传递过来的值是： $message")
    }


    /**
     * Appends to the argument, so "hello " returns "hello world !".
     */
    @JavascriptInterface
    fun getMessage(name: String): String {
        return name + "world !"
    }

    @JavascriptInterface
    fun getAppId(): String {
        return TokenManager.getAppId()
    }

    @JavascriptInterface
    fun getToken(): String {
        return TokenManager.getToken()
    }

    @JavascriptInterface
    fun getUserId(): String {
        return TokenManager.getUseID().toString()
    }

    @JavascriptInterface
    fun gotoWechat(){
        AppOpenUtils.openWechat(context)
    }

    /**
     * Codes: "1" invitation, "2" banner ad, "3" card page, "4" main page; an empty or unknown code
     * does nothing.
     */
    @JavascriptInterface
    fun gotojump(path:String){
        if (path.isEmpty()) {
            return
        }
        when (path) {
            "1" -> {
                //去邀请
                RouteNavigator.navigateTo("/moduleInvitation/InvitationActivity")
            }
            "2" -> {
                // JavascriptInterface calls arrive off the UI thread, while dialogs and the ad
                // need the main thread. The loading dialog stays up until an ad callback cancels
                // it.
                runOnMainThread {
                    LoadingDialog.show(context!!)
                    showAdDialog()
                }
            }
            "3" -> {
                RouteNavigator.navigateTo("/gameCard/CardActivity")
            }
            "4" -> {
                RouteNavigator.navigateTo("/zaltavia/MainActivity")
                // Two coded events, 6000 then 6001, are posted after the main page is requested.
                EventBus.getDefault().post(CodedEvent<Any>(6000))
                EventBus.getDefault().post(CodedEvent<Any>(6001))
            }
        }
    }

    /**
     * Starts WeChat authorization; the rest of the flow runs in the listener's onComplete.
     */
    @JavascriptInterface
    fun bindwx(){
        var umAuthListener=object :UMAuthListener{
            override fun onStart(platform: SHARE_MEDIA?) {}

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
                Log.e("data", data.toString())
                // A missing openid stops the flow at the !! below, before any request is sent.
                val openId =data.get("openid")
                val nickname=data.get("name")
                val headImgUrl=data.get("profile_image_url")
                // Gender is 1 only when the field equals this literal; any other value, including
                // a missing field, gives 2.
                val gender=if (data.get("gender")=="男"){1}else{2}
                val param = RetrofitManager.getInstance().getParams(OpenIdReq(openId!!))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
                // The sign is MD5Coder.encode of the JSON with its length appended as text: a
                // 42-character body is signed as that body followed by "42". postBindWx uses the
                // same scheme.
                val codeSign  = MD5Coder.encode(param + param.length)
                val api = RetrofitManager.getInstance().getmRetrofit().create(WithdrawApi::class.java)
                api.getCurBindWxInfo(codeSign,body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<CurBindInfoRsp>>(){
                            override fun onNext(t: RespDTO<CurBindInfoRsp>) {

                                // An empty busData means no account holds this openid, so it is
                                // bound to the logged-in user (index 0) with the WeChat profile
                                // values.
                                if( t.data!!.busData.isEmpty()){
                                    postBindWx(0,headImgUrl!!, BindWxReq(openid = openId,
                                    id = TokenManager.getUseID().toString(),
                                    device_ids = GsonUtil.GsonToBean(DeviceInfoHelper.getDeviceIdJson(context), DeviceIdDada::class.java),
                                    nickname = nickname,
                                    headimgurl = headImgUrl, sex = gender))
                                }else{
                                     ChangeWxDialog.show(context!!,object :ChangeWxDialog.ChangeWxDialogListener{
                                        override fun clickLoginOrigin() {
                                            // Only the first listed account is used; its id,
                                            // nickname and head image replace the WeChat profile,
                                            // and sex is always sent as 1.
                                            val user=t.data!!.busData[0]
                                            postBindWx(1,
                                                    user.headimgurl,
                                                    BindWxReq(openid = openId,
                                            id = user.id,
                                            device_ids = GsonUtil.GsonToBean(DeviceInfoHelper.getDeviceIdJson(context), DeviceIdDada::class.java),
                                            nickname = user.nickname,
                                            headimgurl =  user.headimgurl, sex = 1))
                                        }
                                        override fun clickChangeWx() {
                                           // Calls the page's showBind function; nothing is sent
                                           // to the server.
                                           getWebView()?.loadUrl("javascript:showBind()")
                                        }
                                    })
                                }
                            }})
            }
            // Failure and cancel do nothing, so the page gets no callback in those cases.
            override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {}
            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {}
        }
        // Declared after the listener, so context inside the listener still means the
        // constructor's context, not this activity.
        var context=ActivityManager.getInstance().currentActivity() as FragmentActivity //当前页面

        ShareHelper.authorize(context, SHARE_MEDIA.WEIXIN, umAuthListener)
    }

    /**
     * index picks the follow-up. 0 confirms a fresh binding to the page; 1 clears the token and
     * opens RestartLoginActivity with headImgUrl. Any other value sends the request but does
     * nothing after it.
     */
    private fun postBindWx(index:Int,headImgUrl:String,bindWxReq:BindWxReq){
        val param = RetrofitManager.getInstance().getParams(bindWxReq)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val codeSign  = MD5Coder.encode(param + param.length)
        val api = RetrofitManager.getInstance().getmRetrofit().create(WithdrawApi::class.java)
        api.postBdingWx(codeSign,body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :BaseObserver<RespDTO<Any>>(){
                    override fun onNext(t: RespDTO<Any>) {
                        if(index==0){
                            ToastUtil.showToast("恭喜绑定成功，可发起提现")
                            getWebView()?.loadUrl("javascript:init()")
                        }else if(index==1){
                            // Cleared before the relogin screen, which moves on to LucencyActivity
                            // after two seconds.
                            TokenManager.saveToken("")
                            RouteNavigator.navigateToWithData("/moduleWithdraw/RestartLoginActivity",headImgUrl)
                        }
                    }
                })
    }

    /**
     * 展示广告
     */
    private fun showAdDialog() {
            // The loading dialog shown by gotojump is cancelled by the clicked, skipped, failed,
            // ready and finished callbacks.
            val activity=context  as Activity
            val adVideoManager = AdVideoManager(activity)
            adVideoManager.setLoadListener(WithdrawAdListener())
        adVideoManager.setBannerListener(object: AdVideoManager.BannerAdListener{
            override fun onAdShown() {
            }

            // Closed, reward, completed and error each report their own code ("1" to "4") and
            // reload init() one second later.
            override fun onAdClosed() {
                    AdReporter.reportAdComplete("1",1)
                    postDelayed(1000L){
                        getWebView()?.loadUrl("javascript:init()")
                    }
                }

            override fun onAdClicked() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

                override fun onAdReward() {
                    AdReporter.reportAdComplete("2",1)
                    postDelayed(1000L){
                        getWebView()?.loadUrl("javascript:init()")
                    }
                }

                override fun onAdSkipped() {
                    LoadingDialog.cancel()
                    VideoRewardToasts.scheduleRewardToasts()
                }

            override fun onAdCompleted() {
                AdReporter.reportAdComplete("3",1)
                postDelayed(1000L){
                    getWebView()?.loadUrl("javascript:init()")
                }
            }

            override fun onAdFailed() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            override fun onAdError() {
                AdReporter.reportAdComplete("4",1)
                postDelayed(1000L){
                    getWebView()?.loadUrl("javascript:init()")
                }
            }

            override fun onAdReady() {
                LoadingDialog.cancel()
                VideoRewardToasts.scheduleRewardToasts()
            }

            override fun onAdFinished() {
                LoadingDialog.cancel()
            }
        })
            adVideoManager.showBannerAd()
        }

        companion object {
            /**
             * WithdrawActivity registers this bridge under this name, and the page's scripts must
             * use the same one.
             */
            const val INTERFACE_NAME = "jrcpsecret"
        }
    }
