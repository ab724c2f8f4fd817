/*
 * Shows the personal page: an avatar, nickname and ID header, plus rows for web pages,
 * suggestions, customer chat, update checks, account cancellation and logout. initListeners gives
 * each row a listener; most of them only navigate by route. The update row only asks the view
 * model, and the answer comes back through the updateVersion observer that initData registers.
 * User info is requested again on every visibility change and on EventBus code 3003. Each response
 * then redraws the header through the userInfo observer.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.event.CodedEvent
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_push.PushManager
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog
import kotlinx.android.synthetic.main.fragment_mine5.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <p>
 * 个人资料
 *
 */
class MineFragment5 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Listeners are stateless singleton objects, so they hold no reference to this fragment or its
     * views.
     */
    override fun initListeners() {
        ll_about.setOnClickListener(AboutClickListener)

        ll_suggest.setOnClickListener(SuggestionClickListener)
        ll_customer.setOnClickListener(QqChatClickListener)
        ll_update.setOnClickListener {
            viewModel?.requestUpdateVersion()


        }
        ll_privacy.setOnClickListener(PrivacyClickListener)
        ll_user_agreement.setOnClickListener(UserAgreementClickListener)
        ll_unsubscribe.setOnClickListener(UnsubscribeClickListener)
        tv_logout.setOnClickListener(LogoutClickListener)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine5
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory's getInstance returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Both observers use the fragment as their lifecycle owner, so they receive values only
        // while it is at least started.
        viewModel?.userInfo?.observe(this@MineFragment5, Observer {
            Glide.with(iv_head).load(it.headimgurl).into(iv_head)
            tv_name.text = it.nickname
            // For id 42 the label reads "ID：42", with a full-width colon.
            tv_id.text = "ID：" + it.id.toString()

        })

        viewModel?.updateVersion?.observe(this@MineFragment5, Observer {


            // Shows the dialog only when the server's version_number is strictly greater: 12
            // against a local 11 opens it, while 11 against 11 shows the up-to-date toast.
            if (it.version_number > AppInfoUtils.getVersionCode()) {


                // The server's apk_url is appended to a fixed upload host to form the download
                // address. update_type is passed to the dialog unchanged.
                UpdateDialog.show(requireActivity(), "发现新版本", it.version, it.version_number, it.content, "https://upload.appsite.example/" + it.apk_url,
                    it.update_type)

            } else {
                ToastUtil.showToast("已是最新版本")
            }

        })
    }

    override fun onFirstVisible() {
    }

    override fun initView() {
    }

    /**
     * Runs on every change, whether the fragment is shown or hidden, so each change sends another
     * user-info request.
     */
    override fun onVisibleChanged(isVisible: Boolean?) {
        super.onVisibleChanged(isVisible)
        viewModel?.requestUserInfo()
    }

    /**
     * Delivered on the main thread, so the view model request starts from the UI thread. Other
     * event codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CodedEvent<Any>) {
        when (event.code) {
            3003 -> {
                viewModel?.requestUserInfo()
            }


        }
    }


    override fun onDestroyView() {

        super.onDestroyView()

    }

    object AboutClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "https://user.appsite.example/au").navigation() // 关于我们

        }
    }

    object SuggestionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigateTo("/moduleMine/SuggestionActivity")
        }
    }

    object QqChatClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Opens the chat from the activity that ActivityManager reports as current, not from
            // the clicked view's context. It uses the QQ number held by ConfigManager.
            AppOpenUtils.openQQChat(ActivityManager.getInstance().currentActivity() as Context, ConfigManager.qq_number)

        }
    }

    object PrivacyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "https://user.appsite.example/privacyPolicy").navigation()

        }
    }

    object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "https://user.appsite.example/userAgreement").navigation()

        }
    }

    object UnsubscribeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigateTo("/moduleMine/LogoutActivity") // 注销
        }
    }

    /**
     * Unbinds the push token first, then wipes every entry in the login_data_file preferences,
     * then routes to the login screen.
     */
    object LogoutClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            PushManager.unbindPushToken()
            SPUtils.getInstance("login_data_file").clear()
            RouteNavigator.navigateTo("/moduleLogin/main1")
        }
    }

    /**
     * Creates a fragment with no arguments, since nothing is read from a bundle here.
     */
    companion object {
        @JvmStatic
        fun newInstance() = MineFragment5()
    }
}
