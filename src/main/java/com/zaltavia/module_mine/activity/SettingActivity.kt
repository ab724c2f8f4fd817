/*
 * A settings screen that shows the installed version name and routes each row to a page. The
 * about, privacy and user agreement rows open WebViewActivity with a url extra, while feedback and
 * account cancellation go through RouteNavigator. The update row asks MineViewModel for the latest
 * version, and the updateVersion observer then shows either an update dialog or a toast. The
 * sign-out row clears local login state and opens the login route.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_push.PushManager
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.EnvironmentUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog
import kotlinx.android.synthetic.main.activity_setting.*

/**
 * 设置
 */
class SettingActivity : BaseMvvmActivity<ViewDataBinding, MineViewModel>() {

    override fun getViewModelClass() = MineViewModel::class.java

    // The !! throws a NullPointerException if the factory singleton is null.
    override fun createViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(application)!!

    override fun getPageTitle() = "设置"

    override fun observeBusData() {
        viewModel?.updateVersion?.observe(this, Observer {
            // Compares integer version codes, not version names. A server version_number of 12
            // against an installed code of 11 shows UpdateDialog, while 11 or lower shows a toast
            // saying the app is current. The download address is apk_url appended to a fixed
            // prefix, and update_type is passed to the dialog unchanged.
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                UpdateDialog.show(this, "发现新版本",
                        it.version,
                        it.version_number,
                        it.content,
                        "https://files.app.example/" + it.apk_url,
                        it.update_type)
            } else {
                ToastUtil.showToast("已是最新版本")
            }

        })
    }

    override fun getLayoutId() = R.layout.activity_setting

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // 获取当前版本
        val versionName = EnvironmentUtil.getAppVersionName(this)
        tv_current_version.text = "当前版本" + versionName
    }

    override fun initListener() {
        ll_about.setOnClickListener(AboutClickListener)
        ll_suggestion.setOnClickListener(SuggestionClickListener)
        ll_privacy.setOnClickListener(PrivacyClickListener)
        ll_user_agreement.setOnClickListener(UserAgreementClickListener)
        ll_unsubscribe.setOnClickListener(LogoutClickListener)
        ll_update.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewModel?.requestUpdateVersion()
            }
        })
        ll_logout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sign-out runs in this order: unbind the push token, empty the login_data_file
                // preferences, then open the login route.
                PushManager.unbindPushToken()
                SPUtils.getInstance("login_data_file").clear()
                RouteNavigator.navigateTo("/moduleLogin/main1")
                hideLoading()
            }

        })
    }

    override fun hideKeyboard() {
    }

    override fun getThemeResId() = 0

    // Each row listener is a stateless private object with no reference to the activity, and the
    // three web pages differ only in the url extra.
    private object AboutClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "https://user.app.example/au").navigation()
        }
    }

    private object SuggestionClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigateTo("/moduleMine/SuggestionActivity")
        }
    }

    private object PrivacyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "https://user.app.example/privacyPolicy").navigation()
        }
    }

    private object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "https://user.app.example/userAgreement").navigation()
        }
    }

    private object LogoutClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigateTo("/moduleMine/LogoutActivity")
        }
    }
}
