/*
 * Drives a one-button third-party sign-in screen: the user must tick the privacy checkbox before
 * the login image starts an authorization through ShareHelper with SHARE_MEDIA.WEIXIN, whose
 * result arrives in authListener. That listener passes the profile fields to LoginViewModel.login,
 * and the activity then waits on busLiveData. When a BusData value arrives, the observer may send
 * an invite request built from the clipboard. It then stores the token and user identity in
 * TokenManager, uploads the push token, opens the main route and finishes. onActivityResult must
 * forward results to UMShareAPI, or the authorization callbacks never reach authListener.
 */
package com.zaltavia.module_login.activivty

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yc.toollib.crash.CrashToolUtils
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.extensions.SPWithDefault
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_common.sdk.LoginThemeHelper
import com.zaltavia.module_login.R
import com.zaltavia.core.main.dialog.PrivacyDialog
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.module_login.mvvm.factory.LoginModelFactory
import com.zaltavia.module_login.mvvm.viewmodel.LoginViewModel
import com.zaltavia.module_login.req.InviteFeatureReq
import com.zaltavia.module_push.PushManager
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(name = "登录页面", path = "/moduleLogin/main1")
class LoginActivity1 : BaseMvvmActivity<ViewDataBinding, LoginViewModel>(), CompoundButton.OnCheckedChangeListener {

    /**
     * Delegated property keyed by "privacy_yes" with a default of 0L; while it reads 0 the privacy
     * dialog is shown on every initViews call.
     */
    var privacy_yes: Long by SPWithDefault({ "privacy_yes" }, Long::class.javaObjectType, 0L)
    /**
     * Only the cb checkbox sets this, through onCheckedChanged; agreeing in the privacy dialog
     * does nothing here, so login stays blocked until the box is ticked.
     */
    var privacyChecked = false
    val commonService: CommonService =
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    override fun getLayoutId(): Int = R.layout.activity_login1

    override fun initViews() {
        if (privacy_yes == 0L) {
            // The agree callback is empty, so this dialog neither writes privacy_yes nor ticks the
            // checkbox.
            PrivacyDialog.showPrivacyDialog(this, object : PrivacyDialog.AgreeListener { override fun agree() {} })
        }

        val appId = ConfigManager.appId
        val ivLoginBg = findViewById<ImageView>(R.id.iv_login_bg)
        val ivLoginBtn = findViewById<ImageView>(R.id.iv_login_btn)
        // The background and button images are chosen by appId, so the same layout can look
        // different from one configured app to another.
        LoginThemeHelper.applyLoginImages(appId, ivLoginBg, ivLoginBtn)
    }

    override fun setupStatusBar() {
        // Closes every other open activity, which leaves this login screen as the only one on the
        // stack.
        ActivityManager.getInstance().finishOtherActivities(this)
        StatusBarUtils.transparencyBar(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on to the share SDK so that the authorization started from the login
        // button can complete and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun bindListeners() {
        findViewById<ImageView>(R.id.iv_login_btn).setOnClickListener {
            if (privacyChecked) {
                ShareHelper.fetchUserInfo(this@LoginActivity1, SHARE_MEDIA.WEIXIN, authListener)
            } else {
                ToastUtil.showToast("请先勾选及同意《用户及隐私协议》")
            }
        }

        findViewById<TextView>(R.id.tv_privacy).setOnClickListener(PrivacyPolicyClickListener)
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(UserAgreementClickListener)
        findViewById<CheckBox>(R.id.cb).setOnCheckedChangeListener(this)

        // Eight taps within a second on the hidden button open the crash log list
        var count = 0
        var lastClickTime = 0L
        // The one-second window is measured from the first tap, because lastClickTime changes only
        // on a reset. The first tap resets, taps two to seven raise count to 6, and the eighth tap
        // opens the list. Opening resets count but not lastClickTime.
        findViewById<View>(R.id.btnCrash).setOnClickListener {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - lastClickTime > 1000) {
                count = 0
                lastClickTime = currentClickTime
            } else if (count == 6) {
                CrashToolUtils.startCrashListActivity(this)
                count = 0
            } else {
                count++
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.cb -> privacyChecked = isChecked
        }
    }

    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory returns null, so the activity cannot start without a
        // factory.
        return LoginModelFactory.getInstance(application)!!
    }

    override fun observeViewModel() {
        viewModel?.busLiveData?.observe(this, object : Observer<LoginData.BusData> {
            private fun handleBusData(it: LoginData.BusData) {
                // Invite requests are sent only for accounts whose is_lock is 0; the login steps
                // below run whatever its value.
                if (it.info.`is_lock` == 0) {
                    val content = CopyUtils.getCopyContent()
                    // Null clipboard text or text shorter than 8 characters sends no invite
                    // request. Because the length is at least 8, the suffix always has at least 5
                    // characters, so the else branch runs exactly when the prefix is not "yqm".
                    if (content != null && content.length >= 8) {
                        // Clipboard text starting with "yqm" carries an invite code
                        val prefix = content.substring(0, 3)
                        val suffix = content.substring(3)
                        if (prefix == "yqm" && suffix.length >= 5) {
                            val str = RetrofitManager.getInstance().getParams(UploadInviteCodeReq(suffix))
                            val requestBody = RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType), str
                            )
                            // The first argument is the MD5 of the JSON body followed by its
                            // length; a 20-character body is hashed as body + "20". The request is
                            // fire-and-forget: success is ignored and failure is only logged.
                            commonService.uploadInviteCode(MD5Coder.encode(str + str.length), requestBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .subscribe({ }, { e -> Log.e("invite", e.toString()) })
                        } else {
                            // Text that does not start with "yqm" sends the device's Android
                            // release version to bindParent instead, with the same hashing scheme.
                            val str = RetrofitManager.getInstance().getParams(InviteFeatureReq(Build.VERSION.RELEASE))
                            val requestBody = RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType), str
                            )
                            commonService.bindParent(MD5Coder.encode(str + str.length), requestBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .subscribe({ }, { e -> Log.e("invite", e.toString()) })
                        }
                    }
                }

                // These saves do not wait for the invite request, which runs at the same time on
                // its own schedulers.
                TokenManager.saveToken(it.token)
                TokenManager.saveUserID(it.info.id)
                TokenManager.saveAppId(it.info.app_id.toString())
                // The alias joins user id and app id with an underscore; id 42 and app_id 7 give
                // "42_7". It is set before the push token upload below.
                TokenManager.setAlias(it.info.id.toString() + "_" + it.info.app_id)
                TokenManager.setNickname(it.info.nickname)
                TokenManager.setHeadimgurl(it.info.headimgurl)
                LogUtils.i("alias", "alias: " + TokenManager.getAlias())
                PushManager.uploadPushToken()

                ToastUtil.showToast("登录成功")

                RouteNavigator.navigateTo("/zaltavia/MainActivity")
                // Finishing after navigation removes the login screen, so Back from the main
                // screen does not return here.
                finish()
            }

            override fun onChanged(t: LoginData.BusData) {
                handleBusData(t)
            }
        })
    }

    override fun isToolbarEnabled(): Boolean = false

    override fun getMenuResId(): Int = 0

    var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(share_media: SHARE_MEDIA) {
            showLoadingDialog()
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            Log.e("data", data.keys.toString())
            // Each !! throws a NullPointerException if the SDK map lacks that key; on success the
            // loading dialog is left showing here.
            val openid = data["openid"]!!
            val name = data["name"]!!
            val imageUrl = data["profile_image_url"]!!
            // Only the exact value "男" maps to 1; any other or missing gender value sends 2.
            val gender = data["gender"] == "男"
            viewModel.login(openid, name, imageUrl, if (gender) 1 else 2)
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            // Errors and cancellations only hide the loading dialog, so the user can tap the login
            // button again.
            Log.e("data", "" + t.toString())
            hideLoadingDialog()
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            hideLoadingDialog()
        }
    }

    /**
     * Stateless singleton that opens the privacy policy page in the WebViewActivity route by
     * passing its address as the "url" extra.
     */
    private object PrivacyPolicyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance()
                .build("/moduleMine/WebViewActivity")
                .withString("url", "https://user.sample.example/privacyPolicy")
                .navigation()
        }
    }

    private object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance()
                .build("/moduleMine/WebViewActivity")
                .withString("url", "https://user.sample.example/userAgreement")
                .navigation()
        }
    }
}
