/*
 * Hosts a vertical, page-by-page short video feed in a RecyclerPagerView backed by
 * ShortVideoTabAdapter, with one shared player manager that moves into whichever page becomes
 * current. The view model delivers pages through categoryData, and each delivery either replaces
 * or extends the list. loadNextPage then splices draw ads in at position 1 and at every fifth slot
 * from 6. Page changes drive playItemAt, which mounts either an ad view or the player with its
 * controls, preloads the next video and asks for more data near the end of the list. An EventBus
 * event spins an icon in the host's bottom bar and starts a refresh, finishEvent restores the
 * icons, and a float window configured by the view model routes taps to features by number.
 */
package com.zaltavia.module_video.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.android.videoplayer.IjkVideoView
import com.leo.android.videoplayer.PlayerAttachListManager
import com.leo.android.videoplayer.ijk.IjkPlayerFactory
import com.leo.android.videoplayer.log.MediaSourceFactory
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.shortvideo.android.leo.ui.adapters.ShortVideoTabAdapter
import com.yj.mcsdk.SDKManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.event.sticky.StickyEvent
import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_ad.ads.NativeAdManager
import com.zaltavia.module_ad.data.AdType
import com.zaltavia.module_ad.express.DrawAdLoader
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_common.sdk.CommonDialogActions
import com.zaltavia.module_common.sdk.GaoeAdInitializer
import com.zaltavia.module_common.sdk.ZqlSdkInitializer
import com.zaltavia.module_common.widget.CommentDialog
import com.zaltavia.module_video.R
import com.zaltavia.module_video.animation.PlaybackListener
import com.zaltavia.module_video.data.WindowFloatConfigData
import com.zaltavia.module_video.mvvm.factory.VideoModelFactory
import com.zaltavia.module_video.mvvm.viewmodel.VideoViewModel
import com.zaltavia.module_video.view.ControllerView
import com.zaltavia.module_video.view.ShortVideoControlView
import com.zaltavia.module_video.view.timerReward.TimerRewardFloatNewWindow
import com.zaltavia.module_video.view.widgets.OnPageStateChangedListener
import com.zaltavia.module_video.view.widgets.RecyclerPagerView
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.MyImageView
import com.zaltavia.view.floatView.VideoFragmentFloatViewLinkerLeft1
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.video_fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * The Disposables returned by the timer subscriptions in loadData and the categoryData observer
 * are not kept, and this suppression covers that.
 */
@SuppressLint("CheckResult")
class VideoDetailsFragment : BaseMvvmRefreshFragment<ViewDataBinding, VideoViewModel>(), OnPageStateChangedListener {

    /**
     * Set to the item mounted by playItemAt. It is handed to TimerRewardFloatNewWindow.dispatch
     * before the next page replaces it and on lazy unload, and it is re-attached on lazy load.
     */
    var currentItem: CategoryData.BusData? = null
    /**
     * firstIcon, secondIcon and countText stay null until bindNavigationIcons runs, so
     * showIdleIcons does nothing before the first refresh event. onEvent also reads firstIcon's
     * visibility as its guard.
     */
    var firstIcon: ImageView? = null
    var secondIcon: ImageView? = null
    var countText: TextView? = null
    /**
     * Built once in bindNavigationIcons and reused for every later spin.
     */
    var loadingAnimation: RotateAnimation? = null

    override fun getLayoutId(): Int = R.layout.video_fragment_home

    /**
     * Created on first use and shared by every page. release detaches it from a page and destroy
     * is only called in onDestroy.
     */
    private val playerListManager by lazy {
        PlayerAttachListManager.Builder(requireActivity())
            .setPlayerFactory(IjkPlayerFactory.Builder().enableMediaCodec().enableOpenSLES().enableAccurateSeek().build())
            .setLooping(true).build()
    }

    private val linearLayoutManager by lazy { LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) }

    /**
     * Returns null because the pager uses shortVideoTabAdapter, which initView sets itself.
     */
    public override fun createAdapter(): BaseQuickAdapter<*, *>? = null

    private val shortVideoTabAdapter by lazy { ShortVideoTabAdapter() }

    override fun initView() {
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        recycler_pager_view.layoutManager = linearLayoutManager
        recycler_pager_view.adapter = shortVideoTabAdapter
        recycler_pager_view.addOnPageChangedListener(this)
    }

    override fun loadData() {
        // Reads the item that createWithParam's caller put under "obj". Its presence switches to
        // detail mode: videoType 1, back button shown and a one-item list.
        arguments?.getBundle("param")?.getSerializable("obj")?.let {
            viewModel.videoType = 1
            img_back.visibility = View.VISIBLE
            shortVideoTabAdapter.setList(mutableListOf(it as CategoryData.BusData))
            // playItemAt needs the page's view holder to exist, so playback waits 500 ms for the
            // pager to lay it out.
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { playItemAt(0) }
        } ?: kotlin.run {
            viewModel.videoType = 0
            img_back.visibility = View.GONE
        }
        viewModel.loadMore()
        viewModel.loadFloatConfig()
    }

    override fun initListener() {
        img_back.setOnClickListener { activity?.finish() }
    }
    
    override fun getBindingVariable(): Int = 0

    override fun getViewModelFactory(): ViewModelProvider.Factory = VideoModelFactory.getOrCreate(
            requireActivity().application)!!

    override fun getViewModelClass(): Class<VideoViewModel> = VideoViewModel::class.java

    /**
     * Returns false only when the draw-ad cache is empty and an ad id is configured. In that case
     * it starts a load whose callback calls loadNextPage again, so insertion resumes once ads
     * arrive. With no id configured it returns true even on an empty cache, and the inserts below
     * check the id again before reading ads[0].
     */
    private fun isAdReady(): Boolean {
        if (DrawAdLoader.ads.size == 0) {
            val adId = SPUtils.getInstance().get("ad_express_draw_new", "")
            if (adId.isNotEmpty()) {
                DrawAdLoader.loadDrawAds(requireActivity(), object : DrawAdLoader.DrawAdLoadCallback {
                    override fun onLoaded(ads: MutableList<TTNativeExpressAd>) {
                        loadNextPage()
                    }
                })
                return false
            }
        }
        return true
    }

    /**
     * Each insertion consumes the head of DrawAdLoader.ads. Readiness is checked again after every
     * insert, so the method stops and waits for a reload once the cache runs dry.
     */
    fun loadNextPage() {
        // Returns early when detached, because isAdReady calls requireActivity.
        if (activity == null) return

        if (!isAdReady()) return

        // Slot 1 gets an ad only when at least two items exist and slot 1 is not already an ad.
        // Running this on every page delivery therefore never stacks ads there.
        if (shortVideoTabAdapter.data.size > 1 && !shortVideoTabAdapter.data[1].isAd) {
            val adId = SPUtils.getInstance().get("ad_express_draw_new", "")
            if (adId.isNotEmpty()) {
                shortVideoTabAdapter.addData(1, CategoryData.BusData(isAd = true, adData = AdType(csj = DrawAdLoader.ads[0])))
                DrawAdLoader.ads.removeAt(0)
            }

            if (!isAdReady()) return
        }

        // The range is fixed when the loop starts. For example, with 12 items i takes 6 and 11,
        // even though an insert at 6 grows the list to 13.
        for (i in 6..shortVideoTabAdapter.data.size step 5) {
            // size > i keeps the index in bounds, so an ad is only ever placed before an existing
            // item, never appended at the end.
            if (shortVideoTabAdapter.data.size > i && !shortVideoTabAdapter.data[i].isAd) {
                val adId = SPUtils.getInstance().get("ad_express_draw_new", "")
                if (adId.isNotEmpty()) {
                    shortVideoTabAdapter.addData(i, CategoryData.BusData(isAd = true, adData = AdType(csj = DrawAdLoader.ads[0])))
                    DrawAdLoader.ads.removeAt(0)
                }

                if (!isAdReady()) return
            }
        }
    }

    public override fun initData() {

        // Every observer is bound to this fragment's lifecycle.
        viewModel.finishEvent.observe(this, Observer {
            showIdleIcons()
        })

        viewModel.floatConfig.observe(this, Observer {
            bindFloatWindow(it)
        })
        // pageIndex 1 marks the first page after a load or refresh. That page either extends the
        // seeded list or replaces the list and restarts at position 0, while later pages always
        // append. An empty page ends load-more with no more data.
        viewModel.categoryData.observe(this, Observer {
            if (viewModel.pageIndex == 1) {
                // A list of exactly one item is treated as loadData's seed, so the first page is
                // appended after it instead of replacing it.
                if (shortVideoTabAdapter.data.size == 1) {
                    if (it.busData.size > 0) {
                        shortVideoTabAdapter.addData(it.busData)
                        refresh.finishLoadMore(true)
                    } else {
                        refresh.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    shortVideoTabAdapter.setList(it.busData)
                    Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { playItemAt(0) }
                    recycler_pager_view.smoothScrollToPosition(0)
                }
            } else {
                shortVideoTabAdapter.addData(it.busData)
                if (it.busData.size > 0)
                    refresh.finishLoadMore(true)
                else {
                    refresh.finishLoadMoreWithNoMoreData()
                }
            }
            // On page 1 every ad item now in the list has its csj destroyed. This runs before
            // loadNextPage inserts fresh ads, so those new ads are untouched.
            if (viewModel.pageIndex == 1) {
                shortVideoTabAdapter.data.forEach { item ->
                    if (item.isAd) {
                        item.adData?.csj?.destroy()
                    }
                }
            }
            loadNextPage()
            // Both counters advance after each delivery, so the next delivery takes the later-page
            // path.
            viewModel.pageIndex++
            viewModel.startPage++
        })


        // Destroys each ad item's csj but leaves the items themselves in the list.
        viewModel.clearEvent.observe(this, Observer {
            shortVideoTabAdapter.data.forEach { item ->
                if (item.isAd) {
                    item.adData?.csj?.destroy()
                }
            }
        })
    }

    private fun playItemAt(position: Int) {
        currentItem?.let { TimerRewardFloatNewWindow.dispatch(it) }
        // The cast fails if the position has no laid-out holder, which is why the callers wait or
        // react to page changes.
        val newHolder = recycler_pager_view.findViewHolderForAdapterPosition(position) as BaseViewHolder
        val newItem = shortVideoTabAdapter.getItem(position)
        currentItem = newItem
        val container = newHolder.getView<FrameLayout>(R.id.video_parent)
        // The container is cleared on every visit, so views from an earlier visit to this page
        // never stack up.
        container.removeAllViews()
        if (newItem.isAd) {
            playerListManager.release()
            // With no express view the method returns right after the release, which also skips
            // the load-more check at the end.
            val expressView = newItem.adData?.csj?.expressAdView ?: return
            container.addView(expressView)
            val controllerView = ControllerView(requireActivity(), null)
            TimerRewardFloatNewWindow.attach(this, newItem)
            controllerView.setVideoData(newItem)
            bindCommentAction(controllerView, newItem)
            container.addView(controllerView, FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT))
            // This condition means a next item exists. For example, with itemCount 10, positions 0
            // to 8 preload the item after them.
            if (position in 0 until shortVideoTabAdapter.itemCount - 1) {
                val nextItem = shortVideoTabAdapter.getItem(position + 1)
                playerListManager.preload(MediaSourceFactory.create(nextItem.video!!))
            }
            AdReporter.reportAdComplete("1")
        } else {
            // Returns before the release, so the player stays wherever it was and the load-more
            // check is skipped.
            if (newItem.video == null) return
            TimerRewardFloatNewWindow.attach(this, newItem)
            // The single player must leave the old page before attachTo moves it into this one.
            playerListManager.release()
            val parent = newHolder.getView<ViewGroup>(R.id.video_parent)
            playerListManager.attachTo(parent!!)
            playerListManager.setOnStateChangeListener(VideoCoverVisibilityListener(newHolder))
            if (position in 0 until shortVideoTabAdapter.itemCount - 1) {
                val nextItem = shortVideoTabAdapter.getItem(position + 1)
                // The next video is preloaded only when the following page is not an ad.
                if (!nextItem.isAd) {
                    playerListManager.preload(MediaSourceFactory.create(nextItem.video!!))
                    recycler_pager_view.findViewHolderForAdapterPosition(position + 1)
                }
            }
            val controlView = ShortVideoControlView(requireActivity())
            controlView.controllerView?.let {
                it.setVideoData(newItem)
                bindCommentAction(it, newItem)
            }
            // The controller and data source are set before start.
            playerListManager.setVideoController(controlView)
            playerListManager.setDataSource(MediaSourceFactory.create(newItem.video!!))
            playerListManager.start()
        }


        // Exact equality fires once per list length. For example, with 20 items the request goes
        // out on reaching position 17, and jumping past that position skips it.
        if (position == shortVideoTabAdapter.itemCount - 3) {
            viewModel.loadMore()
        }
    }

    override fun onPageChanged(oldPosition: Int, newPosition: Int) {
        if (oldPosition != newPosition) {
            playItemAt(newPosition)
        } else {
            // On a same-position callback the page is rebuilt only when its container holds no
            // IjkVideoView among its direct children. Ad pages, which hold only the express view
            // and ControllerView, are therefore rebuilt each time.
            if (!hasVideoViewAt(newPosition)) {
                playItemAt(newPosition)
            }
        }
    }

    override fun onFlingToOtherPosition() {
        playerListManager.release()
    }

    override fun onPageDetachedFromWindow(position: Int) {
        // Releases only when the detaching page holds the video view, so detaching an off-screen
        // neighbour does not stop the current video.
        if (hasVideoViewAt(position)) {
            playerListManager.release()
        }
    }

    private fun hasVideoViewAt(position: Int): Boolean {
        // Returns false when the position has no holder, meaning it is not laid out.
        val holder = recycler_pager_view.findViewHolderForAdapterPosition(position)
            ?: return false
        val container = holder.itemView.findViewById<FrameLayout>(R.id.video_parent)
        for (i in 0 until container.childCount) {
            if (container.getChildAt(i) is IjkVideoView) {
                return true
            }
        }
        return false
    }

    override fun onLazyUnload() {
        // Pausing and dispatching here mirror the resume and attach in onLazyLoad.
        playerListManager.pause()
        currentItem?.let { TimerRewardFloatNewWindow.dispatch(it) }
    }

    override fun onLazyLoad() {
        playerListManager.resume()
        currentItem?.let { TimerRewardFloatNewWindow.attach(this, it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        playerListManager.destroy()
        // Also destroys whatever ad NativeAdManager currently holds.
        val ad = NativeAdManager.currentAd
        ad?.destroy()
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return refresh
    }

    private fun bindCommentAction(controllerView: ControllerView, item: CategoryData.BusData) {
        // Only onStop acts: it opens a CommentDialog for the item, with contentId and threadId
        // passed as strings.
        controllerView.setListener(object : PlaybackListener {
            override fun onPlay() {

            }

            override fun onPause() {

            }

            override fun onStop() {
                activity?.let {
                    val dialog = CommentDialog()
                    dialog.show(it, item.contentId.toString(), item.threadId.toString())
                }
            }

            override fun onComplete() {
            }

        })
    }

    private fun bindFloatWindow(config: WindowFloatConfigData.BusData) {
        // The cast throws if the current activity is not a FragmentActivity.
        val activity = (ActivityManager.getInstance().currentActivity() as FragmentActivity)
        // The window is enabled only when the config's status equals 1. It is bound to the
        // activity's class and linked to this fragment, and a tap passes view_type to openFeature.
        VideoFragmentFloatViewLinkerLeft1.setEnable(config.detail_window_left1.status == 1)
        VideoFragmentFloatViewLinkerLeft1.get(activity).bind(activity.javaClass)
        VideoFragmentFloatViewLinkerLeft1.get(activity).link(this)
        VideoFragmentFloatViewLinkerLeft1.get(activity).apply {
            setBackground("http://images.example/" + config.detail_window_left1.img)
            setButtonAction { openFeature(config.detail_window_left1.view_type) }
        }


    }

    /**
     * Maps the configured view type to a route or an SDK action. Values 13, 14 and 15 open the
     * same screen with data 1, 0 and 2, and unmatched values such as 5 and 6 only show a toast.
     */
    private fun openFeature(position: Int) {
        when (position) {
            //转盘
            1 -> RouteNavigator.navigateTo("/moduleGameTurntable/TurntableMainActivity")
            //刮刮乐
            2 -> RouteNavigator.navigateTo("/moduleGameGgl/GGLMainActivity")
            //猜成语
            3 -> RouteNavigator.navigateTo("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            //邀请
            4 -> RouteNavigator.navigateTo("/moduleInvitation/InvitationActivity")
            //收集卡牌
            7 -> RouteNavigator.navigateTo("/gameCard/CardActivity")
            //赚健康
            8 -> RouteNavigator.navigateTo("/moduleGameEarnHealth/EarnHealthMainActivity")
            9 -> RouteNavigator.navigateTo("/moduleGameTask/TaskActivity")
            //ASO任务
            10 -> {
                // The user id is set before the task UI starts.
                SDKManager.get().setUserId(TokenManager.getUseID().toString())
                SDKManager.get().startAsoTaskWithUI()
            }
            11 -> RouteNavigator.navigateTo("/moduleGameTask/ZbWebViewActivity")
            12 -> RouteNavigator.navigateTo("/gameDebris/DebrisActivity")
            13 -> RouteNavigator.navigateToWithData("/moduleGameEarnHealth/EarnHealthMainActivity", 1)
            14 -> RouteNavigator.navigateToWithData("/moduleGameEarnHealth/EarnHealthMainActivity", 0)
            15 -> RouteNavigator.navigateToWithData("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
            16 -> ZqlSdkInitializer.initDefaultSdk()
            17 -> CommonDialogActions.launch()
            18 -> GaoeAdInitializer.initGaoeAd()
            19 -> RouteNavigator.navigateTo("/moduleGameTask/LbGameActivity")
            //qq客服
            20 -> AppOpenUtils.openQQChat(ActivityManager.getInstance().currentActivity(), ConfigManager.qq_number)
            else -> ToastUtil.showToast("点击悬浮窗")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StickyEvent<Int>) {
        when (event.code) {
            2002 -> {
                // A visible firstIcon means a refresh is still spinning, so repeated events are
                // ignored until finishEvent hides it.
                if (firstIcon?.visibility == View.VISIBLE) return
                var index = event.data
                bindNavigationIcons(index)
                viewModel.refresh()
            }
            else -> {
            }
        }
    }

    private fun bindNavigationIcons(index: Int) {
        // The index selects a child of the host activity's bottom_bar. That child must be a
        // LinearLayout holding two ImageViews and a TextView at children 0 to 2, or the casts
        // throw.
        val nodes = activity?.findViewById<LinearLayout>(R.id.bottom_bar) as LinearLayout
        val navButton = nodes.getChildAt(index) as LinearLayout
        firstIcon = navButton.getChildAt(0) as ImageView
        secondIcon = navButton.getChildAt(1) as ImageView
        countText = navButton.getChildAt(2) as TextView

        firstIcon?.visibility = View.VISIBLE
        secondIcon?.visibility = View.GONE
        countText?.visibility = View.GONE

        if (loadingAnimation == null) {
            // The icon rotates from 360 to 0 degrees about its centre, taking 666 ms per turn,
            // repeating forever at a constant speed.
            loadingAnimation = RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            loadingAnimation?.repeatCount = Animation.INFINITE
            loadingAnimation?.duration = 666
            loadingAnimation?.interpolator = LinearInterpolator()
        }

        firstIcon!!.startAnimation(loadingAnimation)
    }

    /**
     * Reverses bindNavigationIcons' visibility changes and stops the spin.
     */
    private fun showIdleIcons() {

        firstIcon?.visibility = View.GONE
        secondIcon?.visibility = View.VISIBLE
        countText?.visibility = View.VISIBLE

        // 停止动画
        loadingAnimation?.cancel()
    }

    companion object {
        @JvmStatic
        fun create(): VideoDetailsFragment = VideoDetailsFragment()

        @JvmStatic
        fun createWithParam(param: Bundle):VideoDetailsFragment{
            return VideoDetailsFragment().apply {
                arguments = Bundle().apply {
                    putBundle("param", param)
                }
            }
        }
    }

}
