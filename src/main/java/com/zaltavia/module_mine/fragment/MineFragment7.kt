/*
 * Personal centre screen: it shows today's month, day and weekday plus a daily sentence, wires
 * each menu row to a click listener, and observes MineViewModel's userInfo and updateVersion
 * LiveData. User info is requested again on every visibility change and on an event with code
 * 3003; the observer then fills the avatar, nickname and ID. The daily sentence is cached in
 * default SPUtils storage next to a date key, so a new random sentence is drawn only when the
 * stored date differs from today or a cached text is empty.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.text.format.Time
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.common.event.CodedEvent
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.SentenceData
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.file.AssetUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog
import kotlinx.android.synthetic.main.fragment_mine7.*
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人中心Fragment
 */
class MineFragment7 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // !! throws if getInstance returns null; the factory is built from the application, not
        // the fragment.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine7
    }

    /**
     * Returns 0; the views are reached through the synthetic layout accessors rather than a
     * binding variable.
     */
    override fun getBindingVariable(): Int = 0

    override fun initView() {
        setupDateAndSentence()
    }

    @SuppressLint("SetTextI18n")
    private fun setupDateAndSentence() {
        val sysTime = Time()
        sysTime.setToNow()
        // Time.month is zero-based, so January (0) becomes 1 here.
        val month = sysTime.month + 1
        // Year, month and day without zero padding, each followed by its unit character; compared
        // with the stored day to decide whether today's sentence has already been chosen.
        val dateKey = sysTime.year.toString() + "年" + month + "月" + sysTime.monthDay + "日"

        // 设置月份显示
        if (month >= 10) {
            tv_month.text = month.toString()
        } else {
            // Single-digit months are padded, so 3 shows as 03.
            tv_month.text = "0$month"
        }

        // 设置日期显示
        if (sysTime.monthDay >= 10) {
            tv_day.text = sysTime.monthDay.toString()
        } else {
            // The day is padded the same way: 7 shows as 07.
            tv_day.text = "0" + sysTime.monthDay
        }

        // 设置星期显示
        tv_week.text = getWeekDayName()

        // 加载并设置每日一句
        val saveDate: String = SPUtils.getInstance()["key_sentence_day", ""]
        // Each lookup falls back to an empty string when its key has never been saved.
        val saveSentenceEng: String = SPUtils.getInstance()["key_sentence_eng", ""]
        val saveSentenceChn: String = SPUtils.getInstance()["key_sentence_chn", ""]

        if (dateKey != saveDate) {
            // The new day is saved before a sentence is drawn; loadRandomSentence saves the
            // sentence texts itself.
            SPUtils.getInstance().put("key_sentence_day", dateKey)
            loadRandomSentence()
        } else {
            // On the same day, a missing cached text still leads to a fresh random sentence.
            if (saveSentenceEng.isNotEmpty() && saveSentenceChn.isNotEmpty()) {
                tv_sentence_english.text = saveSentenceEng
                tv_sentence_chinese.text = saveSentenceChn
            } else {
                loadRandomSentence()
            }
        }
    }

    override fun initListener() {
        // 关于我们
        ll_about.setOnClickListener(AboutClickListener)

        // 意见反馈
        ll_suggestion.setOnClickListener(SuggestionClickListener)

        // 联系客服
        ll_contact.setOnClickListener(ContactClickListener)

        // 版本更新
        ll_update.setOnClickListener {
            // Only asks the view model; the updateVersion observer in initData chooses between the
            // dialog and the toast.
            viewModel?.requestUpdateVersion()
        }

        // 隐私协议
        ll_privacy.setOnClickListener(PrivacyClickListener)

        // 用户协议
        ll_user_agreement.setOnClickListener(UserAgreementClickListener)

        // 申请注销账号
        ll_unsubscribe.setOnClickListener(UnsubscribeClickListener)

        // 退出登录
        tv_logout.setOnClickListener(LogoutClickListener)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // 监听用户信息变化
        viewModel?.userInfo?.observe(this, Observer<UserBaseInfoRsp.BusData> {
            Glide.with(img_head).load(it.headimgurl).into(img_head)
            tv_name.text = it.nickname
            tv_id.text = "ID：${it.id}"
        })

        // 监听版本更新
        viewModel?.updateVersion?.observe(this, Observer<UpdateVersionData.BusData> {
            // Compares the server's numeric version with the installed version code; only a higher
            // number counts as new, so 12 against an installed 12 shows the toast.
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                // The apk path from the response is appended to a fixed download host, and
                // update_type is passed to the dialog unchanged.
                UpdateDialog.show(requireActivity(), "发现新版本", it.version, it.version_number, it.content, "https://files.example/" + it.apk_url, it.update_type)
            } else {
                ToastUtil.showToast("已是最新版本")
            }
        })
    }

    /**
     * Nothing is loaded here; user info is requested from onVisibleChanged instead.
     */
    override fun loadData() {}

    override fun onVisibleChanged(value: Boolean?) {
        super.onVisibleChanged(value)
        // 刷新用户信息
        viewModel?.requestUserInfo()
    }

    /**
     * Runs on the main thread, so the view model call below starts from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CodedEvent<Any>) {
        // 收到事件码3003时刷新用户信息
        if (event.code == 3003) {
            viewModel?.requestUserInfo()
        }
    }

    private fun loadRandomSentence() {
        // The bundled asset is read and parsed again each time a new sentence is needed.
        val json = AssetUtils.getJson("mine_sentence.json")
        val sentenceData = GsonUtil.GsonToBean(json, SentenceData::class.java)
        val sentences = sentenceData.sentence
        // The asset must hold at least one sentence, since random() on an empty range throws;
        // otherwise each index from 0 to size-1 can be picked.
        val index = sentences.indices.random()
        tv_sentence_english.text = sentences[index].eng
        tv_sentence_chinese.text = sentences[index].chn
        // Caching both texts lets later views on the same day reuse them.
        SPUtils.getInstance().put("key_sentence_eng", sentences[index].eng)
        SPUtils.getInstance().put("key_sentence_chn", sentences[index].chn)
    }

    private fun getWeekDayName(): String {
        val weekDays = arrayListOf("日", "一", "二", "三", "四", "五", "六")
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the list from
        // 日; Wednesday is 4, giving 三.
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment7 {
            return MineFragment7()
        }
    }
}
