/*
 * Shows a refreshable, paged vertical list of videos for a category id that initView reads from
 * the fragment arguments. Each page the view model emits goes through the videos observer, which
 * splices ad placeholder rows into the list before handing it to the adapter. Clicks on row
 * children drive three kinds of action: local like toggles, web shares to WeChat targets, and
 * inline playback. Playback for every row runs through one VideoPlayerManager, which the lazy-load
 * hook resumes and the lazy-unload hook pauses. onDestroy releases the player, the timer, the ad
 * managers and the adapter.
 */
package com.zaltavia.module_video.fragment

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meituan.android.walle.WalleChannelReader
import com.leo.android.videoplayer.IjkVideoView
import com.leo.android.videoplayer.VideoPlayerManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_ad.video.NativeBannerAdManager
import com.zaltavia.module_ad.video.InteractionAdManager
import com.zaltavia.module_ad.video.ExpressAdManager
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.module_video.R
import com.zaltavia.module_video.adapters.VideoHomeListAdapter
import com.zaltavia.module_video.data.VideoData
import com.zaltavia.module_video.mvvm.factory.VideoModelFactory
import com.zaltavia.module_video.mvvm.viewmodel.VideoListViewModel
import com.zaltavia.module_video.view.VideoFeedItemController
import com.zaltavia.module_video.view.timerReward.TimerRewardFloatNewWindow
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.RxTimerUtil
import com.zaltavia.utils.Utils

class VideoMainListFragment : BaseMvvmRefreshFragment<ViewDataBinding, VideoListViewModel>() {

    override fun getBindingVariable(): Int = 0

    override fun getLayoutId() = R.layout.fragment_video_main_list

    /**
     * Each time this hook fires, it resumes the shared player and attaches the timer reward float.
     */
    override fun onLazyLoad() {
        updateVisibility(true)
    }

    /**
     * Created in initView. The click handler uses it to find the row view at a clicked position,
     * so it is null until initView runs.
     */
    private var linearLayoutManager: LinearLayoutManager? = null

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }


    override fun getViewModelClass(): Class<VideoListViewModel> =
        VideoListViewModel::class.java


    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Throws if getOrCreate returns null, because of the !! assertion; requireActivity also
        // throws when the fragment has no activity.
        return VideoModelFactory.getOrCreate(requireActivity().application)!!
    }

    /**
     * The key passed to TimerRewardFloatNewWindow on attach and on dispatch. It is separate from
     * the view model's categoryId, which comes from the arguments.
     */
    var category = "1"

    /**
     * All three managers are destroyed in onDestroy; the close buttons also destroy bannerAd and
     * rewardAd and set them to null, so a second close does nothing.
     */
    var feedAd: NativeBannerAdManager? = null
    var bannerAd: InteractionAdManager? = null
    var rewardAd: ExpressAdManager? = null

    /**
     * Holds the pause overlay of the row that was played last; updateVisibility and that row's
     * close button hide it.
     */
    var stopContainer: FrameLayout? = null

    /**
     * Shared by all rows: each play click hands it the clicked row's video view before it calls
     * prepare and start.
     */
    private val playerManager = VideoPlayerManager()


    override fun initView() {
        // Throws when the fragment was built without an ARG_PARAM string, because of the !!;
        // createInstance supplies it.
        viewModel.categoryId = arguments?.getString(ARG_PARAM)!!

        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun loadData() {
        // Starts the first page load; its result arrives through the videos observer set up in
        // initData.
        viewModel.refresh()
    }


    override fun isRefreshEnabled() = true


    override fun getRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById(R.id.refview)
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        // Starts empty; rows are added only through setPageData in the videos observer.
        return VideoHomeListAdapter(ArrayList())
    }

    override fun initData() {
        // Runs once for each page the view model emits and changes the emitted list in place
        // before passing it on.
        viewModel.videos.observe(this, Observer {
            // On the first page the adapter's release is called before the new rows are set.
            if (viewModel.pageIndex == 1) {
                (adapter as VideoHomeListAdapter).release()
            }

            // 每5行插入一个广告
            if (it.size > 1) {
                // Each check uses the size after the earlier inserts. With 20 videos, inserts at
                // 1, 7, 13 and 19 leave ads at those indexes and 24 rows. With 6 videos, only
                // index 1 gets an ad, because the size then becomes 7, which fails the > 7 test.
                it.add(1, VideoData(isAd = true))
            }
            if (it.size > 7) {
                it.add(7, VideoData(isAd = true))
            }
            if (it.size > 13) {
                it.add(13, VideoData(isAd = true))
            }
            if (it.size > 19) {
                it.add(19, VideoData(isAd = true))
            }
            // An empty page passes false as the second argument.
            setPageData(it, it.isNotEmpty())
        })
    }


    override fun onLazyUnload() {
        // Pauses the shared player and dispatches the timer reward float for this category when
        // the fragment is lazily unloaded.
        playerManager.pause()
        TimerRewardFloatNewWindow.dispatch(category)
    }

    /**
     * Resumes the shared player; the last played row's pause overlay is hidden only if the player
     * reports playing after the resume.
     */
    fun updateVisibility(visible: Boolean) {
        playerManager.resume()
        if (playerManager.isPlaying()) {
            stopContainer?.visibility = View.GONE
        }
        TimerRewardFloatNewWindow.attach(this, category)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the RxTimerUtil timer first, then releases the player, the ad managers and the
        // adapter. The adapter cast relies on createAdapter returning a VideoHomeListAdapter.
        RxTimerUtil.cancel()
        playerManager.release()
        feedAd?.destroy()
        bannerAd?.destroy()
        rewardAd?.destroyAds()
        (adapter as VideoHomeListAdapter).release()
    }

    override fun initListener() {
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.addOnChildAttachStateChangeListener(
            ChildAttachStateListener()
        )
        // Returns early when the clicked row has no laid-out view, because findViewByPosition
        // gives null for rows off screen.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val viewByPosition = linearLayoutManager?.findViewByPosition(position) ?: return@setOnItemChildClickListener
            // Ad placeholder rows are VideoData too, with isAd set, so this cast holds for every
            // row.
            val data = this@VideoMainListFragment.adapter.data[position] as VideoData

            // The share text and link are built on every child click, including like and play
            // clicks.
            val shareTitle = TokenManager.getNickname() + "" + data.title
            val shareDescription =
                "" + data.watchCount + "" + data.favorites + "人点赞、点击查看。"
            // The link carries the video id, user id, app version code, device id, OS release,
            // device model, and the channel read by Walle with an empty default.
            val shareUrl =
                "http://share.host.example/vd?id=" + data.id + "&uid=" + TokenManager.getUseID() + "&appName=jingricaipu&appVer=" + AppInfoUtils.getVersionCode() + "&deviceNo=" + DeviceIdUtils.getDeviceId() + "&osVer=" + Build.VERSION.RELEASE + "&deviceBrand=" + Build.MODEL + "&channel=" + WalleChannelReader.getChannel(
                    Utils.getAppContext(), ""
                )

            // view is asserted non-null; ids not listed here are ignored.
            when (view!!.id) {

                R.id.imgLike -> {
                    //点赞or取消点赞
                    val imgLike = viewByPosition.findViewById<ImageView>(R.id.imgLike)
                    val tv_favorites = viewByPosition.findViewById<TextView>(R.id.tv_favorites)
                    // Toggles the like locally: favorites 12 becomes 13 on a like and goes back to
                    // 12 on an unlike. The icon and count views are changed in place without
                    // rebinding the row.
                    if (!data.isLike) {
                        data.run {
                            isLike = true
                            favorites += 1
                        }
                        imgLike.setImageResource(R.mipmap.module_video_dianzan_on)
                    } else {
                        data.run {
                            isLike = false
                            favorites -= 1
                        }
                        imgLike.setImageResource(R.mipmap.module_video_dianzan)
                    }
                    tv_favorites.text = data.favorites.toString()
                }
                R.id.btnCircle -> {
                    //分享圈
                    ShareHelper.shareWebWithImageUrl(
                        requireActivity(),
                        shareTitle,
                        shareDescription,
                        shareUrl,
                        data.bsyImgUrl,
                        SHARE_MEDIA.WEIXIN_CIRCLE
                    )
                }
                // Same call as the circle share, with only the SHARE_MEDIA target changed.
                R.id.btnWechat -> {
                    //分享微信
                    ShareHelper.shareWebWithImageUrl(
                        requireActivity(),
                        shareTitle,
                        shareDescription,
                        shareUrl,
                        data.bsyImgUrl,
                        SHARE_MEDIA.WEIXIN
                    )
                }
                R.id.video_play_img -> {
                    //播放
                    val ijkVideoView = viewByPosition.findViewById<IjkVideoView>(R.id.video_player)

                    val videoCover = viewByPosition.findViewById<View>(R.id.video_cover_layout)
                    val item_loading_progress = viewByPosition.findViewById<View>(R.id.item_loading_progress)
                    val containerPlay = viewByPosition.findViewById<FrameLayout>(R.id.fl_container_play)
                    val containerPlayEnd = viewByPosition.findViewById<FrameLayout>(R.id.fl_container_play_end)
                    val box_container_play_end = viewByPosition.findViewById<FrameLayout>(R.id.box_container_play_end)
                    val boxPlayEndClose = viewByPosition.findViewById<ImageView>(R.id.btn_container_play_end)
                    val containerPlayStopPause = viewByPosition.findViewById<FrameLayout>(R.id.fl_container_play_stop_p)
                    // Replaces any earlier row's overlay, so updateVisibility and onLazyLoad act
                    // only on the row played last.
                    stopContainer = containerPlayStopPause
                    val containerPlayStopResume = viewByPosition.findViewById<FrameLayout>(R.id.fl_container_play_stop)
                    val containerPlayStopClose = viewByPosition.findViewById<ImageView>(R.id.btnClosePlayStop)

                    val videoData = adapter.getItem(position) as VideoData
                    item_loading_progress.visibility = View.VISIBLE

                    // Closing the pause overlay also destroys the banner ad and sets it to null.
                    containerPlayStopClose.setOnClickListener {
                        stopContainer?.visibility = View.GONE
                        bannerAd?.destroy()
                        bannerAd = null

                    }
                    // Closing the end overlay also destroys the reward ad and sets it to null.
                    boxPlayEndClose.setOnClickListener {
                        box_container_play_end.visibility = View.GONE
                        rewardAd?.destroyAds()
                        rewardAd = null
                    }

                    // Throws if the item has no bsyUrl.
                    ijkVideoView.setVideoPath(videoData.bsyUrl!!)
                    // The path, the binding to the manager, the state listener and the controller
                    // are all set before prepare and start.
                    playerManager.setVideoView(ijkVideoView)
                    // The listener receives this fragment and the clicked row's cover, loading,
                    // play, resume and end views.
                    ijkVideoView.setPlayStateListener(
                        PlayStateListener(
                            this@VideoMainListFragment,
                            videoCover,
                            item_loading_progress,
                            containerPlay,
                            containerPlayStopResume,
                            containerPlayEnd,
                            box_container_play_end
                        )
                    )
                    val controller = VideoFeedItemController(requireActivity())
                    controller.setEntity1(videoData)
                    ijkVideoView.setVideoController(controller)

                    playerManager.prepare()
                    playerManager.start()

                }
            }
        }

    }

    companion object {
        /**
         * The Bundle key under which createInstance stores the category id that initView reads.
         */
        private const val ARG_PARAM = "param"

        @JvmStatic
        var sIsVisible = false

        @JvmStatic
        fun createInstance(param: String) =

            VideoMainListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM, param)
                }
            }

        @JvmStatic fun createDetailsFragment() = VideoDetailsFragment()

        @JvmStatic
        fun init() {

        }
    }
}
