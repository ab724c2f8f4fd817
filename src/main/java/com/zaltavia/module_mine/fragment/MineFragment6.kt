/*
 * Shows the user's profile page: avatar, name and ID, a daily sentence, and rows that open web
 * pages, feedback, contact, an update check, account cancellation and logout. getViewModelFactory
 * and getViewModelClass give the base class MineViewModel and its factory. initData observes the
 * view model's userInfo and updateVersion LiveData. onVisibleChanged, the update row and an
 * EventBus event start the requests that fill them. The daily sentence is cached in SPUtils under
 * a day key and a sentence key, so one random line stays for the whole day.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.text.format.Time
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.event.CodedEvent
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.JokeData
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_push.PushManager
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.file.AssetUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment6 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment6 {
            return MineFragment6()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine6
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun getViewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory {
        // The !! throws if MineModelFactory.getInstance returns null; the factory is built from
        // the application rather than the activity.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Both observers use the fragment itself as lifecycle owner, and nothing is registered if
        // viewModel is null. Each userInfo value, produced by requestUserInfo, redraws the avatar,
        // nickname and ID.
        viewModel?.userInfo?.observe(this, object : Observer<UserBaseInfoRsp.BusData> {
            override fun onChanged(it: UserBaseInfoRsp.BusData) {
                updateUserInfo(it)
            }

            private fun updateUserInfo(userInfo: UserBaseInfoRsp.BusData) {
                Glide.with(requireView().findViewById<CircleImageView>(R.id.img_head))
                    .load(userInfo.headimgurl).into(requireView().findViewById<CircleImageView>(R.id.img_head))
                requireView().findViewById<TextView>(R.id.tv_name).text = userInfo.nickname
                requireView().findViewById<TextView>(R.id.tv_id).text = "ID：${userInfo.id}"
            }
        })
        viewModel?.updateVersion?.observe(this, object : Observer<UpdateVersionData.BusData> {
            override fun onChanged(it: UpdateVersionData.BusData) {
                // Only a strictly higher server version_number opens the dialog. With an installed
                // code of 11, a server value of 12 shows it, while 11 or 10 shows the up-to-date
                // toast. The download link is a fixed host prefix joined with apk_url.
                if (it.version_number > AppInfoUtils.getVersionCode()) {
                    UpdateDialog.show(requireActivity(), "发现新版本", it.version, it.version_number, it.content, "https://download.app.example/" + it.apk_url, it.update_type)
                } else {
                    ToastUtil.showToast("已是最新版本")
                }
            }
        })
    }

    override fun initView() {
        //每日一句
        val time = Time()
        time.setToNow() // 取得系统时间。
        // Builds a year-month-day key; Time.month is zero-based, hence the +1, so January gives 1.
        val thisTime = "${time.year}" + "年" + "${time.month + 1}" + "月" + "${time.monthDay}" + "日"
        val nowDate = SPUtils.getInstance().get("key_sentence_day", "")
        val nowJokeStr = SPUtils.getInstance().get("key_sentence_joke", "")
        // A new day stores the new key and draws a fresh sentence. On the same day the cached
        // sentence is reused, unless it is empty because none has been saved yet.
        if (thisTime != nowDate) {
            SPUtils.getInstance().put("key_sentence_day", thisTime)
            showRandomJoke()
        } else {
            if (nowJokeStr.isEmpty()) {
                showRandomJoke()
            } else {
                requireView().findViewById<TextView>(R.id.tv_joke).text = nowJokeStr
            }
        }
    }

    /**
     * Refetches the profile on every visibility change, whether the fragment is shown or hidden,
     * and the result reaches the userInfo observer set in initData.
     */
    override fun onVisibleChanged(isVisible: Boolean?) {
        super.onVisibleChanged(isVisible)
        viewModel?.requestUserInfo()
    }


    override fun onLazyLoad() {

    }

    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.ll_about).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "https://web.app.example/au").navigation()
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_suggestion).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RouteNavigator.navigateTo("/moduleMine/SuggestionActivity")
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_contact).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               // Uses the activity tracked by ActivityManager, not this fragment's own activity,
               // together with the number held in ConfigManager.
               AppOpenUtils.openQQChat(ActivityManager.getInstance().currentActivity(), ConfigManager.qq_number)
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_update).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only starts the request; the result arrives in the updateVersion observer, which
                // picks between the dialog and the toast.
                viewModel?.requestUpdateVersion()
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_privacy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "https://web.app.example/privacyPolicy").navigation()
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_user_agreement).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "https://web.app.example/userAgreement").navigation()
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_unsubscribe).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RouteNavigator.navigateTo("/moduleMine/LogoutActivity")
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_logout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Unbinds push first, then clears the login_data_file preferences, then routes to
                // the login screen, so that screen starts without stored login data.
                PushManager.unbindPushToken()
                SPUtils.getInstance("login_data_file").clear()
                RouteNavigator.navigateTo("/moduleLogin/main1")
            }
        })
    }

    /**
     * Delivered on the main thread by EventBus; only code 3003 refetches the profile, and any
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CodedEvent<Any?>) {
        when (event.code) {
            3003 -> viewModel?.requestUserInfo()
        }
    }

    /**
     * Parses the bundled mine_joke.json on every call, picks one entry uniformly, shows it and
     * caches its text for the rest of the day. The list must not be empty, because random() on an
     * empty range throws.
     */
    private fun showRandomJoke() {
        val jokeStr = AssetUtils.getJson("mine_joke.json");
        val jokeData = GsonUtil.GsonToBean(jokeStr, JokeData::class.java)
        val jokeList = jokeData.joke
        val indexRange = 0 until jokeList.size
        val randomIndex = indexRange.random()
        requireView().findViewById<TextView>(R.id.tv_joke).text = jokeList[randomIndex].text
        SPUtils.getInstance().put("key_sentence_joke", jokeList[randomIndex].text)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
