/*
 * Shows the user's profile page, with avatar, ID, balance, coins, invite-code entry and sign-in
 * icon, plus an ad banner, an image carousel and two four-column grids of entry tiles. Each time
 * visibility changes, the fragment asks the view model for user info and center config. The
 * LiveData observers registered in initData then push the results into views and adapters. Taps on
 * carousel slides, game tiles and common tiles all pass their jump_id to jumpTo, which maps ids to
 * routes, SDK calls or activities. The signRequested flag is shared between the sign icon's click
 * handler and the signInfo observer, and the banner field is shared between initView and
 * onDestroy.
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
import com.zaltavia.frame.common.event.SingleLiveEvent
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

/**
 * Views are looked up with findViewById on requireView rather than through a typed binding, so
 * every access needs the view to exist.
 */
class MineFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment = MineFragment()
    }

    /**
     * Nullable so that onDestroy skips destroy when initView never created the banner.
     */
    var banner: MineBannerAdManager? = null
    /**
     * Tells the signInfo observer whether the user tapped the sign icon (true) or the request was
     * automatic (false). After a tap it stays true until initViews resets it.
     */
    var signRequested = false

    /**
     * Game tiles bind through data binding, and their items are changed in place.
     */
    val gameAdapter = object : BaseQuickDataBindingAdapter<UserCenterConfigData.Game, ItemMineGameBinding>(R.layout.item_mine_game, ArrayList()) {
        override fun convertBinding(binding: ItemMineGameBinding, item: UserCenterConfigData.Game) {
            // Image paths arrive relative to the upload host
            if (item.img?.startsWith("http://cdn.example/") != true) item.img = "http://cdn.example/" + item.img
            binding.game = item
        }

    }

    /**
     * Common tiles bind by hand through the view holder.
     */
    val commonAdapter = object : BaseQuickAdapter<UserCenterConfigData.Common, BaseViewHolder>(R.layout.item_mine_box, ArrayList()) {

        override fun convert(holder: BaseViewHolder, item: UserCenterConfigData.Common) {
            bindCommonItem(holder, item)
        }

        private fun bindCommonItem(holder: BaseViewHolder, item: UserCenterConfigData.Common) {
            holder.setText(R.id.item_txt, item.jump_name)
            // Unlike the game adapter, this adds the prefix on every bind without storing it, so
            // img must arrive as a relative path.
            GlideEngine.createGlideEngine().loadImage(context, "http://cdn.example/" + item.img, holder.getView(R.id.item_img) as ImageView)
        }

    }

    override fun initView() {
        // This local shadows the field, which is set on the next line so onDestroy can reach the
        // same instance.
        var banner = MineBannerAdManager(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_banner))
        this.banner = banner
        // The listener and callback are empty, so ad selection, load and failure events cause no
        // action in this fragment.
        banner.setBannerListener(object : MineBannerAdManager.BannerListener { override fun onAdSelected(adType: String?) {} })
        banner.setBannerCallback(object : MineBannerAdManager.BannerCallback { override fun onAdReceived() {} override fun onAdLoaded() {} override fun onAdFailed() {} })
        banner.loadAd()

        // The cast assumes the carousel data is the Banner list set in the userCenterConfig
        // observer. Any other model type would throw ClassCastException.
        requireView().findViewById<XBanner>(R.id.xbanner).loadImage { banner, model, view, position ->
            var itemImg = view.findViewById<ImageView>(R.id.item_img)
            GlideEngine.createGlideEngine().loadImage(requireActivity(), "http://cdn.example/" + (model as UserCenterConfigData.Banner).img, itemImg)
        }

        // A slide tap uses the same jump_id dispatch as the grid tiles.
        requireView().findViewById<XBanner>(R.id.xbanner).setOnItemClickListener { banner, model, view, position ->
            jumpTo((model as UserCenterConfigData.Banner).jump_id)
        }
    }

    /** Opens the screen or feature configured for the given jump id. */
    fun jumpTo(type: Int) {
        // Ids 13, 14 and 15 open the same route, carrying data 1, 0 and 2. Id 8, and any id not
        // listed here, falls to else and does nothing.
        when (type) {
            1 -> RouteNavigator.navigateTo("/gameCard/CardActivity")
            2 -> {
                RouteNavigator.navigateTo("/moduleInvitation/InvitationActivity")
            }
            3 -> RouteNavigator.navigateTo("/moduleGameGgl/GGLMainActivity")
            4 -> RouteNavigator.navigateTo("/moduleGameTurntable/TurntableMainActivity")
            5 -> RouteNavigator.navigateTo("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            6 -> RouteNavigator.navigateTo("/gameDebris/DebrisActivity")
            7 -> RouteNavigator.navigateTo("/moduleGameEarnHealth/EarnHealthMainActivity")
            9 -> RouteNavigator.navigateTo("/moduleGameTask/TaskActivity")
            10 -> {
                // The user id is set before the task UI starts, so the SDK is launched with the
                // current token user's id converted to a string.
                SDKManager.get().setUserId(TokenManager.getUseID().toString())
                SDKManager.get().startAsoTaskWithUI()
            }
            11 -> RouteNavigator.navigateTo("/moduleGameTask/ZbWebViewActivity")
            12 -> RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
            13 -> RouteNavigator.navigateToWithData("/moduleGameEarnHealth/EarnHealthMainActivity", 1)
            14 -> RouteNavigator.navigateToWithData("/moduleGameEarnHealth/EarnHealthMainActivity", 0)
            15 -> RouteNavigator.navigateToWithData("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
            16 -> ZqlSdkInitializer.initDefaultSdk()
            17 -> CommonDialogActions.launch()
            18 -> GaoeAdInitializer.initGaoeAd()
            19 -> RouteNavigator.navigateTo("/moduleGameTask/LbGameActivity")
            // Uses the activity currently tracked by ActivityManager rather than this fragment's
            // host.
            20 -> AppOpenUtils.openQQChat(ActivityManager.getInstance().currentActivity(), ConfigManager.qq_number)
            100 -> RouteNavigator.startActivity(activity, CollectActivity::class.java)
            // Starts the activity directly with an Intent, unlike id 100, which goes through
            // RouteNavigator.
            101 -> startActivity(Intent(activity, CreateMenuActivity::class.java))
            else -> {
            }
        }
    }

    override fun initViews() {
        // Four columns, so for example eight games fill two rows.
        requireView().findViewById<RecyclerView>(R.id.rv_game).layoutManager = GridLayoutManager(activity, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_game).adapter = gameAdapter

        requireView().findViewById<RecyclerView>(R.id.rv_box).layoutManager = GridLayoutManager(activity, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_box).adapter = commonAdapter
        // Cleared before the request, so the reply from this load is treated as automatic and
        // shows the dialog only if today_mark is set.
        signRequested = false
        viewModel?.requestSignInfo()
    }

    override fun initListener() {
        // The position indexes the adapter's current list, which setList replaces whenever a new
        // config arrives.
        gameAdapter.setOnItemClickListener { _, _, position -> jumpTo(gameAdapter.data[position].jump_id) }
        commonAdapter.setOnItemClickListener { _, _, position -> jumpTo(commonAdapter.data[position].jump_id) }
        requireView().findViewById<MyImageView>(R.id.iv_setting).setOnClickListener { RouteNavigator.startActivity(activity, SettingActivity::class.java) }
        requireView().findViewById<MyImageView>(R.id.iv_sign).setOnClickListener {
            // Set before the request, so the signInfo reply opens the dialog whatever today_mark
            // holds.
            signRequested = true
            viewModel.requestSignInfo()
        }
        requireView().findViewById<TextView>(R.id.tv_write_invitation_code).setOnClickListener {
            // The invitation-code frame is passed in so the dialog has access to that view.
            InviteCodeDialog.showInviteCodeDialog(requireActivity(), requireView().findViewById(R.id.fl_invitation_code))
        }
        requireView().findViewById<LinearLayout>(R.id.ll_balance).setOnClickListener {
            val intent = Intent(activity, IncomeDetailActivity::class.java)
            val bundle = Bundle()
            // The same activity is opened with "obj" 0 from the balance tile and 1 from the coins
            // tile, which is the only difference between the two entries.
            bundle.putInt("obj", 0)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_coins).setOnClickListener {
            val intent = Intent(activity, IncomeDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("obj", 1)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.tv_withdraw).setOnClickListener {
            RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
        }
    }


    override fun getLayoutId(): Int = R.layout.fragment_mine


    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws NullPointerException if the factory returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun getBindingVariable(): Int {
        return 0
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The observers are bound to the fragment's own lifecycle, and each one calls requireView.
        // Updates are therefore only valid while the view exists.
        viewModel?.userInfo?.observe(this, Observer { data ->
            Glide.with(requireView().findViewById<CircleImageView>(R.id.img_head)).load(data.headimgurl).into(requireView().findViewById<CircleImageView>(R.id.img_head))
            requireView().findViewById<TextView>(R.id.tv_nickname).text = data.nickname
            requireView().findViewById<TextView>(R.id.tv_userId).text = "ID：" + data.id
            requireView().findViewById<TextView>(R.id.tv_balance).text = ArithUtils.formatTwo(data.balance)
            requireView().findViewById<TextView>(R.id.tv_coins).text = data.coin_balance
            // Only shows the invite-code entry when the server allows it. Otherwise the frame is
            // GONE and takes no space.
            if (data.can_input_invite_code) {
                requireView().findViewById<FrameLayout>(R.id.fl_invitation_code).visibility = View.VISIBLE
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_invitation_code).visibility = View.GONE
            }
        })

        viewModel?.updateVersion?.observe(this, Observer { data ->
            if (data.version_number > AppInfoUtils.getVersionCode()) {
                UpdateDialog.show(requireActivity(), "发现新版本", data.version, data.version_number, data.content, "https://cdn.example/" + data.apk_url,
                    data.update_type)

            } else {
                ToastUtil.showToast("已是最新版本")
            }
        })
        viewModel?.userCenterConfig?.observe(this, Observer { data ->
            requireView().findViewById<XBanner>(R.id.xbanner).setBannerData(R.layout.mine_banner, data.banner)
            // setList replaces each grid's contents, so no stale tiles from a previous response
            // remain.
            gameAdapter.setList(data.enter.game)
            commonAdapter.setList(data.enter.common)
        })


        viewModel?.signInfo?.observe(this, Observer { data ->
            if (data.status == 1) {
                requireView().findViewById<MyImageView>(R.id.iv_sign).visibility = View.VISIBLE
                if (signRequested) {
                    SignDialogHelper.showSignDialog(requireContext(), data)
                } else if (data.today_mark) {
                    SignDialogHelper.showSignDialog(requireContext(), data)
                }
            } else {
                requireView().findViewById<MyImageView>(R.id.iv_sign).visibility = View.GONE
            }
        })

    }

    /**
     * Runs on every visibility change, including when the fragment becomes hidden, so both
     * requests also fire when the user leaves the page.
     */
    override fun onVisibleChanged(visible: Boolean?) {
        super.onVisibleChanged(visible)
        viewModel?.requestUserInfo()
        viewModel?.requestUserCenterConfig()
    }

    /**
     * The banner is released in onDestroy, not onDestroyView, so it lives for the whole fragment
     * instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        banner?.destroy()
    }

    /**
     * Delivered on the main thread, so the view model request starts from there. Only events with
     * code 3003 refresh user info, and all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CodedEvent<Any?>) {
        if (event.code == 3003) {
            viewModel?.requestUserInfo()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
