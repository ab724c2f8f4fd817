/*
 * Drives a user-centre screen: a profile header, two four-column entry grids, an image carousel
 * and a banner ad slot, with every tap turned into a jump id handled by handleMenuClick. Data
 * arrives only through LiveData on MineViewModel. initData attaches observers for user info,
 * version check, centre config and sign-in state, while onVisibleChanged, the sign button and
 * event code 3003 ask the view model to fetch again. Grids and carousel share one id space, so a
 * number means the same destination wherever it is tapped. Every method that looks views up with
 * requireView needs the fragment's view to exist already.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.stx.xhb.androidx.XBanner
import com.yj.mcsdk.SDKManager
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.adapter.BaseQuickDataBindingAdapter
import com.zaltavia.frame.common.event.CodedEvent
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.video.MineBannerAdManager
import com.zaltavia.module_common.sdk.CommonDialogActions
import com.zaltavia.module_common.sdk.GaoeAdInitializer
import com.zaltavia.module_common.sdk.ZqlSdkInitializer
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.CollectActivity
import com.zaltavia.module_mine.activity.CreateMenuActivity
import com.zaltavia.module_mine.activity.IncomeDetailActivity
import com.zaltavia.module_mine.activity.SettingActivity
import com.zaltavia.module_mine.data.UserCenterConfigData
import com.zaltavia.module_mine.databinding.ItemMineGameBinding
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.sign.InviteCodeDialog
import com.zaltavia.module_mine.sign.SignDialogHelper
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.MyImageView
import com.zaltavia.view.dialog.UpdateDialog

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment2 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance(): MineFragment2 = MineFragment2()
    }

    /**
     * Created in initView and released in onDestroy; it is nullable so onDestroy does nothing when
     * initView never ran.
     */
    var banner: MineBannerAdManager? = null
    val gameAdapter: BaseQuickDataBindingAdapter<UserCenterConfigData.Game, ItemMineGameBinding> =
        MineGameAdapter(R.layout.item_mine_game, ArrayList<UserCenterConfigData.Game>())
    /**
     * Common entries for rv_box, built inline; after a config update its list is the server
     * entries with a settings entry placed first.
     */
    val commonAdapter: BaseQuickAdapter<UserCenterConfigData.Common, BaseViewHolder> =
        object : BaseQuickAdapter<UserCenterConfigData.Common, BaseViewHolder>(R.layout.item_mine_box, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: UserCenterConfigData.Common) {
                // Jump id 102 is the settings entry: it gets a bundled icon and a fixed label,
                // ignoring img and jump_name, which is why the entry added in initData can carry
                // an empty image path.
                if (item.jump_id == 102) {
                    holder.setImageResource(R.id.item_img, R.mipmap.icon_setting)
                        .setText(R.id.item_txt, "设置")
                } else {
                    holder.setText(R.id.item_txt, item.jump_name)
                    // Other entries take their label from jump_name and their icon from img
                    // appended to a fixed media host prefix.
                    GlideEngine.createGlideEngine()
                        .loadImage(context, "http://media.example/" + item.img, holder.getView<ImageView>(R.id.item_img))

                }
            }

        }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine2
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The non-null assertion throws NullPointerException if the factory returns null, so
        // fragment setup fails instead of continuing without a view model.
        return MineModelFactory.getInstance(requireActivity().application)!!

    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    /**
     * Set true only by the sign button and reset only in initViews; while it is true, every
     * sign-info emission with status 1 opens the sign dialog.
     */
    var signClicked = false

    override fun initViews() {
        // Both grids use four columns; each view is looked up again on every call, so these lines
        // need the view already created.
        this.requireView().findViewById<RecyclerView>(R.id.rv_game).setLayoutManager(
            GridLayoutManager(
                activity,
                4
            )
        )
        this.requireView().findViewById<RecyclerView>(R.id.rv_game).setAdapter(gameAdapter)
        this.requireView().findViewById<RecyclerView>(R.id.rv_box).setLayoutManager(
            GridLayoutManager(
                activity,
                4
            )
        )
        this.requireView().findViewById<RecyclerView>(R.id.rv_box).setAdapter(commonAdapter)

        // Clearing the flag before the first sign-info request means this automatic check opens
        // the dialog only when today_mark is set, not as if the user had tapped.
        signClicked = false
        viewModel?.requestSignInfo()
    }

    override fun initView() {
        // 初始化Banner广告
        val fragmentActivity: FragmentActivity = requireActivity()
        val frameLayout: FrameLayout = this.requireView().findViewById(R.id.fl_banner)
        // The ad manager gets the host activity and the fl_banner container; listener and callback
        // are attached before loadAd so they are in place for the first load.
        banner = MineBannerAdManager(fragmentActivity, frameLayout)
        banner?.run {
            setBannerListener(MineBannerListener())
            setBannerCallback(MineBannerCallback())
            loadAd()
        }
        //加载轮播图
        this.requireView().findViewById<XBanner>(R.id.xbanner).loadImage(
            XBanner.XBannerAdapter { _, model, view, _ ->
                val showImageView: ImageView = view.findViewById<ImageView>(R.id.item_img)
                // Each carousel model is cast to UserCenterConfigData.Banner, so data of any other
                // type throws ClassCastException here.
                GlideEngine.createGlideEngine()
                    .loadImage(requireActivity(),"http://media.example/" + (model as UserCenterConfigData.Banner).img, showImageView)
            }
        )
        this.requireView().findViewById<XBanner>(R.id.xbanner).setOnItemClickListener(object : XBanner.OnItemClickListener {
            override fun onItemClick(banner: XBanner?, item: Any?, view: View?, position: Int) {
                // Carousel taps reuse the grid routing, so a banner whose jump_id is 12 opens the
                // withdraw screen just as a grid cell with id 12 would.
                handleMenuClick((item as UserCenterConfigData.Banner).jump_id)
            }
        })
    }


    /**
     * Maps a jump id to a destination: most ids route by path, some start SDK flows or dialogs,
     * and 100 to 102 open screens of this module directly. Ids not listed, such as 8 or 50, match
     * no branch and do nothing.
     */
    fun handleMenuClick(menuId: Int) {
        when (menuId) {
            1 -> {//卡片
                RouteNavigator.navigateTo("/gameCard/CardActivity")
            }
            2 -> {//邀请
                RouteNavigator.navigateTo("/moduleInvitation/InvitationActivity")
            }
            3 -> {//刮刮乐
                RouteNavigator.navigateTo("/moduleGameGgl/GGLMainActivity")
            }
            4 -> {//转盘
                RouteNavigator.navigateTo("/moduleGameTurntable/TurntableMainActivity")
            }
            5 -> {//猜成语
                RouteNavigator.navigateTo("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            }
            6 -> {//碎片
                RouteNavigator.navigateTo("/gameDebris/DebrisActivity")

            }
            7 -> {
                RouteNavigator.navigateTo("/moduleGameEarnHealth/EarnHealthMainActivity")
            }
            9 -> {//任务
                RouteNavigator.navigateTo("/moduleGameTask/TaskActivity")
            }
            10 -> {//aso任务
                // The user id is converted to text and set on the SDK before its task UI is
                // started.
                SDKManager.get().setUserId(TokenManager.getUseID().toString())
                SDKManager.get().startAsoTaskWithUI()
            }
            11 -> {
                RouteNavigator.navigateTo("/moduleGameTask/ZbWebViewActivity")
            }
            12 -> {//提现
                RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
            }
            13 -> {
                // Ids 13, 14 and 15 open the same screen as id 7 but pass a value with it: 1, 0
                // and 2 respectively, while id 7 passes none.
                RouteNavigator.navigateToWithData("/moduleGameEarnHealth/EarnHealthMainActivity", 1)
            }
            14 -> {
                RouteNavigator.navigateToWithData("/moduleGameEarnHealth/EarnHealthMainActivity", 0)
            }
            15 -> {
                RouteNavigator.navigateToWithData("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
            }
            16 -> {
                ZqlSdkInitializer.initDefaultSdk()
            }
            17 -> {
                CommonDialogActions.launch()
            }
            18 -> {
                GaoeAdInitializer.initGaoeAd()
            }
            19 -> {
                RouteNavigator.navigateTo("/moduleGameTask/LbGameActivity")
            }
            20 -> {//QQ聊天
                // Uses the activity currently tracked by ActivityManager rather than this
                // fragment's host, with the number read from ConfigManager.
                AppOpenUtils.openQQChat(
                    ActivityManager.getInstance().currentActivity(),
                    ConfigManager.qq_number
                )
            }
            in 100..102 -> {

                // Ids 100 to 102 open activities of this module: 100 goes through
                // RouteNavigator.startActivity, while 101 and 102 are started with explicit
                // intents.
                when (menuId) {
                    //收藏
                    100 -> {
                        RouteNavigator.startActivity(activity, CollectActivity::class.java)
                    }
                    //我创建的菜谱
                    101 -> {
                        startActivity(Intent(activity, CreateMenuActivity::class.java))
                    }
                    //设置
                    102 -> {
                        startActivity(Intent(activity, SettingActivity::class.java))
                    }
                }
            }
        }
    }

    override fun initListener() {
        // Both grid listeners read the tapped item's jump_id by position and pass it to
        // handleMenuClick, so what a cell does comes from server data, not from its place in the
        // grid.
        gameAdapter.setOnItemClickListener { adapter, view, position ->
            val dataBean = gameAdapter.data[position]
            val jump_id = dataBean.jump_id
            handleMenuClick(jump_id)
        }
        commonAdapter.setOnItemClickListener { adapter, view, position ->
            val dataBean = commonAdapter.data[position]
            val jump_id = dataBean.jump_id
            handleMenuClick(jump_id)
        }
        // Opens the invite-code dialog with the fl_invitation_code view; the button is visible
        // only while user info reports that a code can still be entered.
        requireView().findViewById<MyImageView>(R.id.iv_invitation).setOnClickListener {
            InviteCodeDialog.showInviteCodeDialog(requireContext(), requireView().findViewById(R.id.fl_invitation_code))
        }
        //签到
        requireView().findViewById<MyImageView>(R.id.iv_sign).setOnClickListener {
            // Marks the request as user-initiated before fetching, so the sign-info observer shows
            // the dialog even when today_mark is false.
            signClicked = true
            viewModel.requestSignInfo()
        }

        //零钱收入
        requireView().findViewById<FrameLayout>(R.id.fl_exchange).setOnClickListener {
            // The container and its label below both open income detail with the extra obj set to
            // 1; the two handlers are duplicates and must change together.
            val intent = Intent(activity, IncomeDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("obj", 1)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.tv_exchange).setOnClickListener {
            val intent = Intent(activity, IncomeDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("obj", 1)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        //零钱提现
        this.requireView().findViewById<FrameLayout>(R.id.fl_withdraw)
            .setOnClickListener(WithdrawFrameClickListener())

        this.requireView().findViewById<TextView>(R.id.tv_withdraw)
            .setOnClickListener(WithdrawTextClickListener())

        //余额
        this.requireView().findViewById<LinearLayout>(R.id.ll_balance)
            .setOnClickListener(BalanceClickListener())

    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

        // Refills the header on each user-info emission: avatar, nickname, ID label, balance
        // formatted by ArithUtils.formatTwo, coin count as sent, and the invite button's
        // visibility.
        viewModel?.userInfo?.observe(this, Observer { userInfoData ->
            //头像
            Glide.with(this.requireView().findViewById<CircleImageView>(R.id.img_head))
                .load(userInfoData.headimgurl)
                .into(this.requireView().findViewById<CircleImageView>(R.id.img_head))

            //昵称  tv_nickname
            this.requireView().findViewById<TextView>(R.id.tv_nickname).text =
                userInfoData.nickname
            //id  tv_userId
            this.requireView().findViewById<TextView>(R.id.tv_userId).text =
                "ID：" + userInfoData.id

            //余额  tv_balance
            this.requireView().findViewById<TextView>(R.id.tv_balance).text =
                ArithUtils.formatTwo(userInfoData.balance)
            //金币 tv_coins
            this.requireView().findViewById<TextView>(R.id.tv_coins).text =
                userInfoData.coin_balance

            //可填写邀请码时显示
            if (userInfoData.can_input_invite_code) {
                this.requireView().findViewById<MyImageView>(R.id.iv_invitation).visibility = View.VISIBLE
            } else {
                // GONE rather than INVISIBLE, so the hidden invite button takes no layout space.
                this.requireView().findViewById<MyImageView>(R.id.iv_invitation).visibility = View.GONE
            }

        })

        //检测更新
        viewModel?.updateVersion?.observe(this, Observer { updateVersionData ->

            if (updateVersionData.version_number > AppInfoUtils.getVersionCode()) {
                // Reached only when the server's version_number is greater than the installed
                // version code: 12 against 11 opens this dialog, 11 against 11 shows the toast
                // instead. The apk path is appended to a fixed host prefix.
                UpdateDialog.show(
                    this.requireActivity(),
                    "发现新版本",
                    updateVersionData.version,
                    updateVersionData.version_number,
                    updateVersionData.content,
                    "https://media.example/" + updateVersionData.apk_url,
                    updateVersionData.update_type
                )


            } else {
                // Any equal or lower version_number lands here, including a server value older
                // than the installed build.
                ToastUtil.showToast("已是最新版本")
            }

        })

        //配置信息 用户
        viewModel?.userCenterConfig?.observe(this, Observer { userCenterConfigData ->

            //轮播banner
            this.requireView().findViewById<XBanner>(R.id.xbanner)
                .setBannerData(R.layout.mine_banner, userCenterConfigData.banner)

            // setList replaces each grid's list wholesale, so repeated config emissions do not
            // pile up entries.
            gameAdapter.setList(userCenterConfigData.enter.game)
            commonAdapter.setList(userCenterConfigData.enter.common)
            // Inserted after setList so the settings entry always sits first in rv_box; its empty
            // img is never loaded because convert handles id 102 on its own.
            commonAdapter.addData(0, UserCenterConfigData.Common("", "设置", 102))
        })


        //签到
        viewModel?.signInfo?.observe(this, Observer { signInfoData ->

            if (signInfoData.status == 1) {
                // Status 1 shows the sign button; any other status hides it and never opens the
                // dialog.
                this.requireView().findViewById<MyImageView>(R.id.iv_sign).visibility = View.VISIBLE
                // A user tap always opens the dialog; without one it opens only when today_mark is
                // true.
                if (signClicked) {
                    SignDialogHelper.showSignDialog(requireContext(), signInfoData)
                } else if (signInfoData.today_mark) {
                    SignDialogHelper.showSignDialog(requireContext(), signInfoData)
                }
            } else {
                this.requireView().findViewById<MyImageView>(R.id.iv_sign).visibility = View.GONE
            }


        })


    }

    /**
     * Runs on every visibility change, whether b is true, false or null, refetching user info and
     * centre config; results reach the screen through the observers set in initData.
     */
    override fun onVisibleChanged(b: Boolean?) {
        super.onVisibleChanged(b)
        //用户信息
        viewModel?.requestUserInfo()
        //配置信息
        viewModel?.requestUserCenterConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        banner?.destroy()
    }

    /**
     * Receives CodedEvent posts on the main thread, so the view-model call below runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(codedEvent: CodedEvent<Any>) {

        when (codedEvent.code) {

            // Code 3003 refetches only user info, not the centre config; every other code is
            // ignored.
            3003 -> { //更新数据
                viewModel?.requestUserInfo()
            }
        }
    }

}
