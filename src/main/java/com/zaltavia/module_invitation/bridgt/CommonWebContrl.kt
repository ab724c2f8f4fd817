/*
 * Exposes native actions to page JavaScript through @JavascriptInterface methods. The page can
 * read the app id, token and user id from TokenManager, close the host activity, open in-app web
 * pages through ARouter, and route to the logout, suggestion and login screens. checkUpdate posts
 * a signed version request and then shows either an update dialog or a toast. logout unbinds push,
 * clears the stored login data and returns to login.
 */
package com.zaltavia.module_invitation.bridgt

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_push.PushManager
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog
import com.zaltavia.view.webview.X5WebView
import okhttp3.MediaType
import okhttp3.RequestBody

class CommonWebContrl(private val context: Context?, webView: X5WebView?) {
    /**
     * Built once for each bridge instance and reused by every checkUpdate call.
     */
    val commonService: CommonService = RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)

    @JavascriptInterface
    fun finish() {
        (context as Activity).finish()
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
        // Appending an empty string turns the id into a String for the script.
        return TokenManager.getUseID().toString() + ""
    }

    @JavascriptInterface
    fun jumpAboutUs() {
        ARouter.getInstance()
                .build("/moduleMine/WebViewActivity")
                .withString("url", "https://user.app.example/au")
                .navigation()
    }

    @JavascriptInterface
    fun jumpPrivacy() {
        ARouter.getInstance()
                .build("/moduleMine/WebViewActivity")
                .withString("url", "https://user.app.example/privacyPolicy")
                .navigation()
    }

    @JavascriptInterface
    fun jumpUserAgreement() {
        ARouter.getInstance()
                .build("/moduleMine/WebViewActivity")
                .withString("url", "https://user.app.example/userAgreement")
                .navigation()
    }

    @JavascriptInterface
    fun checkUpdate() {
        // Bridge calls arrive on a WebView thread, not the main thread, so the request setup,
        // subscription and any dialog are posted to the main thread.
        runOnMainThread {
            val params = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The signature is the MD5 of the params text followed by its length; params "{}" is
            // signed as "{}2". It goes in the sign header beside the same JSON in the body.
            val sign: String = MD5Coder.encode(params.toString() + params.length)
            commonService.updateVersion(sign, body)
                    .compose(RxAdapter.schedulersTransformer<RespDTO<UpdateVersionData>>())
                    .compose(RxAdapter.exceptionTransformer<RespDTO<UpdateVersionData>>())
                    .subscribe(object : BaseObserver<RespDTO<UpdateVersionData>>() {
                        override fun onNext(updateVersionDataRespDTO: RespDTO<UpdateVersionData>) {
                            onUpdateResult(updateVersionDataRespDTO)
                        }

                        private fun onUpdateResult(t: RespDTO<UpdateVersionData>) {
                            val busData = t.data!!.busData
                            // A larger server number means a newer build: server 12 against an
                            // installed 11 opens the dialog, while 11 or lower shows the
                            // up-to-date toast.
                            if (busData.version_number > AppInfoUtils.getVersionCode()) {
                                UpdateDialog.show(context!!,
                                        "发现新版本",
                                        busData.version,
                                        busData.version_number,
                                        busData.content,
                                        "https://upload.app.example/" + busData.apk_url,
                                        busData.update_type)
                            } else {
                                ToastUtil.showToast("已是最新版本")
                            }
                        }
                    })
        }
    }

    @JavascriptInterface
    fun logout() {
        // Push is unbound first, then every entry in the login_data_file preferences is cleared,
        // and only then does the app go to the login route.
        PushManager.unbindPushToken()
        SPUtils.getInstance("login_data_file").clear()
        RouteNavigator.navigateTo("/moduleLogin/main1")
    }

    @JavascriptInterface
    fun unsubscribe() {
        RouteNavigator.navigateTo("/moduleMine/LogoutActivity")
    }

    @JavascriptInterface
    fun goSuggestion() {
        RouteNavigator.navigateTo("/moduleMine/SuggestionActivity")
    }

    @JavascriptInterface
    fun contactUs() {
        AppOpenUtils.openQQChat(context, ConfigManager.qq_number)
    }

    @JavascriptInterface
    fun jumpArticleDetail(url: String) {
        ARouter.getInstance()
                .build("/moduleMine/WebViewActivity")
                .withString("url", url)
                .navigation()
    }

    companion object {
        /**
         * The global name the page script uses to call this object.
         */
        const val jsBridgeName = "jrcpsecret"
    }

}
