/*
 * Shows videos in a pager with one tab per category. loadData asks the view model for categories,
 * and the observer in initData rebuilds the titles and ids, gives the pager one
 * VideoMainListFragment per id and binds the tab strip to it. The AllChannelDialog's shared
 * adapter gets the same list. Picking a channel there moves the pager, and scrolling the pager
 * moves the selected flag back.
 */
package com.zaltavia.module_video.fragment

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.listener.SimplePageChangeListener
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_video.R
import com.zaltavia.module_video.mvvm.factory.VideoModelFactory
import com.zaltavia.module_video.mvvm.viewmodel.VideoListViewModel
import com.zaltavia.module_video.widget.AllChannelDialog
import com.zaltavia.utils.ActivityUtil
import com.zaltavia.view.MyImageView

class VideoMainFragment : BaseMvvmFragment<ViewDataBinding, VideoListViewModel>() {


    /**
     * Parallel arrays: index i of each comes from the same category, and pager page i uses both.
     */
    private var titles = arrayOf<String>()
    private var categoryIds = arrayOf<String>()

    companion object Factory {
        const val SHOW_BACK = "show_back"
        @JvmStatic
        fun newInstance(showBack: Boolean): VideoMainFragment {
            val fragment = VideoMainFragment()
            val args = Bundle()
            args.putBoolean(SHOW_BACK, showBack)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(): VideoMainFragment {
            return VideoMainFragment()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_video_main
    }

    override fun initView() {
        // 根据参数显示返回按钮
        arguments?.let {
            if (it.getBoolean(SHOW_BACK, false)) {
                requireView().findViewById<MyImageView>(R.id.btnBack).visibility =View.VISIBLE
                requireView().findViewById<MyImageView>(R.id.btnBack).setOnClickListener {
                    // activity?.finish() does nothing once the fragment has no activity.
                    if (ActivityUtil.isAvailable(activity)) {
                        activity?.finish()
                    }
                }
            }
        }

    }

    override fun loadData() {
        // 加载分类列表
        viewModel.loadCategories()

    }

    /**
     * Builds pages in categoryIds order, so page i matches titles[i]. It reads the fields as they
     * stand, so they must be refilled before this is called.
     */
    private fun attachFragmentAdapter(pager: ViewPager) {
        val fragments = ArrayList<Fragment>()
        for (id in categoryIds) {
            fragments.add(VideoMainListFragment.createInstance(id))
        }
        val adapter = BaseFragmentAdapter(childFragmentManager, fragments, titles)
        pager.adapter = adapter
    }

    override fun initListener() {
        requireView().findViewById<MyImageView>(R.id.btn_classify).setOnClickListener {
            AllChannelDialog.show(requireView().findViewById(R.id.view_bo), object : AllChannelDialog.OnClick {
                override fun onclick(postion: Int) {

                    // The dialog position is used directly as the page index, which holds because
                    // the dialog list and the pager are both filled from the same categories list.
                    requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(postion, true)

                }

            })

        }
        requireView().findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : SimplePageChangeListener() {
            // During a drag, position is the leftmost visible page. Dragging from page 2 toward 3
            // keeps item 2 marked until page 3 is fully shown.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                // Every isSlect flag is cleared first, so after the next line exactly one item is
                // marked.
                AllChannelDialog.mAdapter.data.forEach {
                    AllChannelDialog.mAdapter.data.forEach {
                        it.isSlect =false
                    }
                }
                AllChannelDialog.mAdapter.data.get(position).isSlect=true

                AllChannelDialog.mAdapter.notifyDataSetChanged()

            }
        })
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // A null from getOrCreate becomes a NullPointerException here instead of a null factory.
        return VideoModelFactory.getOrCreate(requireActivity().application) ?: throw NullPointerException()
    }

    override fun getViewModelClass(): Class<VideoListViewModel> {
        return VideoListViewModel::class.java
    }

    override fun initData() {
        viewModel.categories.observe(this, Observer {

            // The first category, if any, starts selected to match the pager's first
            // page.
            it.firstOrNull()?.isSlect=true
            // The dialog holds the same item objects, so the isSlect flags set here and by the
            // scroll listener are what it shows.
            AllChannelDialog.mAdapter.setList(it)
            // Reset before refilling, so a later emission replaces the tabs rather than appending
            // to them.
            titles = arrayOf()
            categoryIds = arrayOf()
            val size = it.size
            for (i in 0 until size) {
                // Each pass copies into a new array one longer. For 3 categories, each field goes
                // through lengths 1, 2 and 3.
                titles = arrayOf(*titles, it[i].name)
                categoryIds = arrayOf(*categoryIds, it[i].id)
            }
            val vp = requireView().findViewById<ViewPager>(R.id.viewpager)
            attachFragmentAdapter(vp)
            // The tab strip gets the same titles array the adapter received, so tab labels and
            // pages line up.
            requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs).setViewPager(requireView().findViewById<ViewPager>(R.id.viewpager), titles)

        })

    }

    fun bindViewModel() {
        // Rotates 0 to 180 degrees about the button's own centre (0.5 of its width and height).
        val animation = RotateAnimation(
            0f, 180f,
            Animation.RELATIVE_TO_SELF, 0.5f, // 设置属性：旋转起绕自己轴心旋转
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // One repeat means two passes in total, about two seconds, and each pass restarts from 0
        // degrees.
        animation.repeatCount = 1 // 设置重复次数为一次
        animation.duration = 1000 // 设置旋转一次的时间长度为一秒
        animation.interpolator = LinearInterpolator() // 设置匀速旋转
        val arrow = requireView().findViewById<MyImageView>(R.id.btn_classify) // 获取分类按钮
        arrow.startAnimation(animation)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getBindingVariable(): Int {
        return 0
    }
}
