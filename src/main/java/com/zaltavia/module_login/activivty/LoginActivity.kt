/*
 * Login screen that lets the user sign in through the WEIXIN platform once a consent checkbox is
 * ticked. The `agreed` flag, set by `onCheckedChanged`, gates the login click. That click starts
 * `ShareHelper.fetchUserInfo` with `authListener`, and `onActivityResult` forwards results to
 * `UMShareAPI` so the auth callbacks can fire. A successful auth calls `viewModel.login`, whose
 * bus result is handled in `observeBusData`. That handler may send an invite request built from
 * the clipboard, stores token and user fields in `TokenManager`, uploads the push token and
 * navigates to the main screen.
 */
package com.zaltavia.module_login.activivty

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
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
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.extensions.SPWithDefault
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_login.R
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.core.main.dialog.PrivacyDialog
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
import com.zaltavia.view.MyLinearLayout
import com.zaltavia.view.SrcScrollFrameLayout
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleLogin/main", name = "登录页面")
class LoginActivity : BaseMvvmActivity<ViewDataBinding, LoginViewModel>(), CompoundButton.OnCheckedChangeListener {

    var privacy_yes: Long by SPWithDefault({ "privacy_yes" }, Long::class.javaObjectType, 0L) //为0时表示用户尚未同意隐私政策，需弹出隐私弹窗

    /**
     * One Retrofit service per activity instance, shared by both invite requests in
     * `observeBusData`.
     */
    val commonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    /**
     * Consent flag; only `onCheckedChanged` writes it. It starts false, so login clicks show the
     * agreement toast until the box is checked.
     */
    var agreed = false
    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun createViewModelFactory(): ViewModelProvider.Factory = LoginModelFactory.getInstance(application)!!

    override fun observeBusData() {
        // Runs once per login result emitted on the bus. The invite requests below are only
        // subscribed, not awaited, so saving the token and navigating go ahead at once whatever
        // their outcome.
        viewModel?.busLiveData?.observe(this, Observer<LoginData.BusData> { itBusData ->
            if (itBusData.info.is_lock == 0) {
                /** 粘贴邀请码 **/
                val copyContent = CopyUtils.getCopyContent()
                // Invite handling runs only for unlocked accounts whose clipboard text has at
                // least 8 characters; shorter or empty clipboard text sends neither request. With
                // "yqm12345", codePrefix is "yqm" and inviteCode is "12345", so the invite code is
                // bound.
                if (copyContent != null && copyContent.length >= 8) {
                    // The length check above keeps both substrings in range. The first three
                    // characters are the prefix and the remainder is the candidate code.
                    val codePrefix = copyContent.substring(0, 3)
                    val inviteCode = copyContent.substring(3)
                    if (codePrefix == "yqm" && inviteCode.length >= 5)  /** 绑定邀请码 **/
                    {
                        val reqCode = UploadInviteCodeReq(inviteCode)
                        val json = RetrofitManager.getInstance().getParams(reqCode)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                        // Signature sent with the body is the MD5 of the JSON followed by its
                        // length in decimal; a 20-character JSON is hashed as json + "20".
                        val code = MD5Coder.encode(json + "${json.length}")
                        commonService.uploadInviteCode(code, body).compose(RxAdapter.schedulersTransformer())
                            .subscribe({ }, { e -> Log.e("invite", e.toString()) })
                    } else { /** 绑定邀请功能 **/
                        // Reached for any clipboard text of at least 8 characters without the
                        // "yqm" prefix; the request carries only the Android release version
                        // string.
                        val androidVersion = Build.VERSION.RELEASE
                        val reqInviteFeature = InviteFeatureReq(androidVersion)
                        val json = RetrofitManager.getInstance().getParams(reqInviteFeature)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                        val code = MD5Coder.encode(json + "${json.length}")
                        commonService.bindParent(code, body).compose(RxAdapter.schedulersTransformer())
                            .subscribe({ }, { e -> Log.e("invite", e.toString()) })
                    }
                }
            }
            // Stored for every login result, locked or not; only the invite handling above depends
            // on `is_lock`.
            TokenManager.saveToken(itBusData.token)
            TokenManager.saveUserID(itBusData.info.id)
            TokenManager.saveAppId(itBusData.info.app_id.toString())
            // Alias joins user id and app id with an underscore, e.g. id 42 and app_id 7 give
            // "42_7".
            TokenManager.setAlias("${itBusData.info.id}_${itBusData.info.app_id}")
            TokenManager.setNickname(itBusData.info.nickname)
            LogUtils.i("alias", "alias: ${TokenManager.getAlias()}")

            // Called after the alias and user fields are saved.
            PushManager.uploadPushToken()
            ToastUtil.showToast("登录成功")
            RouteNavigator.navigateTo("/zaltavia/MainActivity")
        })
    }

    override fun getThemeResId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun showPrivacyIfNeeded() {
        // Only the stored value 0 triggers the dialog; its agree callback does nothing here.
        val isShowPrivacy = privacy_yes == 0L
        if (isShowPrivacy) {
            PrivacyDialog.showPrivacyDialog(this, object : PrivacyDialog.AgreeListener { override fun agree() {} })
        }
    }

    override fun initStatusBar() {
        // Leaves this screen as the only open activity when login is shown.
        ActivityManager.getInstance().finishOtherActivities(this)
        StatusBarUtils.transparencyBar(this)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forward, the auth result coming back from the other app would not reach
        // `authListener`.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun setupViews() {
        val flScroll = findViewById<SrcScrollFrameLayout>(R.id.fl)
        flScroll.startScroll()

        val llLogin = findViewById<MyLinearLayout>(R.id.ll_login)
        llLogin.setOnClickListener {
            // Reads the checkbox state through `agreed` rather than the view, so it depends on the
            // listener set below.
            if (agreed) {
                ShareHelper.fetchUserInfo(this, SHARE_MEDIA.WEIXIN, authListener)
            } else {
                ToastUtil.showToast("请先勾选及同意《用户及隐私协议》")
            }
        }

        val tvPrivacy = findViewById<TextView>(R.id.tv_privacy)
        tvPrivacy.setOnClickListener { ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "https://agreements.example/privacyPolicy").navigation() }
        val tvUserAgreement = findViewById<TextView>(R.id.tv_user_agreement)
        tvUserAgreement.setOnClickListener { ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "https://agreements.example/userAgreement").navigation() }

        val cb = findViewById<CheckBox>(R.id.cb)
        cb.setOnCheckedChangeListener(this)

        // 一秒内连续点击多次后打开崩溃日志列表
        var clickCount = 0
        // Both counters are captured by the click lambda and persist across clicks for the life of
        // these views.
        var lastClickTime: Long = 0

        findViewById<View>(R.id.btnCrash)
                .setOnClickListener {
                    val clickInterval = 1000

                    val now = System.currentTimeMillis()
                    // `lastClickTime` is only updated on a reset, so the one-second window runs
                    // from the first click of a burst. Trace: click 1 resets, clicks 2–7 raise the
                    // count to 6, and click 8 opens the list if it falls within 1000 ms of click
                    // 1.
                    if (now - lastClickTime > clickInterval) {
                        clickCount = 0
                        lastClickTime = now
                    } else if (clickCount == 6) {
                        CrashToolUtils.startCrashListActivity(this)
                        clickCount = 0
                    } else {
                        clickCount++
                    }
                }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // A null view or any other id matches no branch and leaves `agreed` unchanged.
        when (buttonView?.id) {
            R.id.cb -> {
                agreed = isChecked
            }
        }
    }

    var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(share_media: SHARE_MEDIA) {
            // The dialog is hidden in `onError` and `onCancel` but not in `onComplete`.
            showLoadingDialog()
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            Log.e("data", data.keys.toString())
            val openId = data["openid"]
            val userName = data["name"]
            val iconUrl = data["profile_image_url"]
            // Any value other than "男", including a missing key, maps to 2.
            val gender = if (data["gender"] == "男") 1 else 2
            // Each `!!` throws if the auth data lacks "openid", "name" or "profile_image_url".
            viewModel.login(openId!!, userName!!, iconUrl!!, gender)
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            Log.e("data", t.toString() + "")
            hideLoadingDialog()
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            hideLoadingDialog()
        }

    }
}
