/*
 * Hosts the wallpaper tabs. On view setup it asks the view model to load channels. Each emission
 * of channels rebuilds parallel name and id arrays, pushes the channel list into ChannelDialog's
 * shared adapter, builds one WallpaperListFragment page per channel and binds the tab strip to the
 * pager. The more button opens ChannelDialog and uses the picked position directly as the pager
 * index. That works because the dialog's list and the pages come from the same data in the same
 * order.
 */
package com.zaltavia.module_wallpaper.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.data.WallpaperChannelData
import com.zaltavia.module_wallpaper.dialog.ChannelDialog
import com.zaltavia.module_wallpaper.mvvm.factory.WallpaperModelFactory
import com.zaltavia.module_wallpaper.mvvm.viewmodel.WallpaperViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.MyImageView

class WallpaperFragment : BaseMvvmFragment<ViewDataBinding, WallpaperViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallpaper;
    }

    companion object {
        @JvmStatic
        fun newInstance() = WallpaperFragment()
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<WallpaperViewModel> {
        return WallpaperViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory returns null, failing view-model creation right away.
        return WallpaperModelFactory.getOrCreate(requireActivity().application)!!
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        // Results arrive later through channels, which initData observes.
        viewModel?.loadChannels()
    }

    /**
     * 设置点击事件监听
     */
    override fun initListener() {
        requireView().findViewById<MyImageView>(R.id.btnMore).setOnClickListener {
            // The tapped dialog index equals the page index, since both are built from the same
            // result.data in order.
            ChannelDialog.show(requireContext(),object : ChannelDialog.OnChannelSelectListener{
                override fun onChannelSelected(position: Int) {
                    requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(
                        position,
                        true
                    )
                }

            })
        }
    }

    /**
     * Parallel arrays: index i in channelNames belongs to the channel whose id is at index i in
     * channelIds.
     */
    private var channelNames = arrayOf<String>()
    private var channelIds = arrayOf<String>()

    /**
     * 初始化数据
     */
    override fun initData() {
        // The observer is tied to the view's lifecycle, so callbacks arrive only while the view
        // exists and the requireView calls inside are valid.
        viewModel.channels.observe(viewLifecycleOwner, object : Observer<WallpaperChannelData?> {
            override fun onChanged(result: WallpaperChannelData?) {
                // A null emission throws here. Names and ids replace the contents of the arrays.
                channelNames = arrayOf()
                channelIds = arrayOf()
                // For data [A (id 1), B (id 2)] this yields names [A, B] and ids [1, 2]; each +=
                // allocates a new, longer array.
                result!!.data.forEach {
                    channelNames += it.name
                    channelIds += it.id
                }
                // The dialog gets the same item objects, so its isSelect flags are stored on these
                // items.
                ChannelDialog.getAdapter().setList(result!!.data)
                // Every emission creates a new adapter and new page fragments.
                setupPager(requireView().findViewById<ViewPager>(R.id.viewpager))
                requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs).setViewPager(
                    requireView().findViewById<ViewPager>(R.id.viewpager),
                    channelNames
                )
            }
        })
    }

    /**
     * Pages follow channelNames order, each created for the id at the same index, and the names
     * are passed to the adapter with the pages.
     */
    private fun setupPager(pagerView: ViewPager) {
        val fragments = mutableListOf<WallpaperListFragment>()
        channelNames.forEachIndexed { index, s ->
            val fragment = WallpaperListFragment.newInstance(channelIds[index])
            fragments.add(fragment)
        }
        val adapter = BaseFragmentAdapter(childFragmentManager, fragments, channelNames)
        pagerView.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
