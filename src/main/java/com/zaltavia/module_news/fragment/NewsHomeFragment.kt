/*
 * Shows the news channels as tabs over a pager of per-channel list fragments. loadData asks the
 * view model for channels, and initData observes the result: it marks the first channel selected,
 * fills the shared adapter of AllChannelDialog, rebuilds the name and id arrays, and then rebinds
 * the pager and tabs. The "more" button opens that dialog, and a tap on one of its items moves the
 * pager to that position. Pager scrolling in turn moves the selected mark in the dialog's adapter,
 * so the dialog and the pager share one selection state.
 */
package com.zaltavia.module_news.fragment

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.listener.SimplePageChangeListener
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_news.R
import com.zaltavia.module_news.mvvm.factory.HomeModelFactory
import com.zaltavia.module_news.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_news.widget.AllChannelDialog
import kotlinx.android.synthetic.main.news_fragment_home.*

class NewsHomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    // Parallel arrays: index i of both describes the same channel, in the order the view model
    // emitted, and page i of the pager uses that same index.
    private var channelNames = arrayOf<String>()
    private var channelIds = arrayOf<String>()

    override fun loadData() {
        viewModel.loadChannels()
    }

    override fun initView() {
    }

    override fun initListener() {
        btnMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AllChannelDialog.show(requireActivity(), object : AllChannelDialog.OnClick {
                    override fun onclick(postion: Int) {
                        // Dialog positions follow the same channel order as the pager pages, so
                        // the tapped position is used directly as the page index. The true
                        // argument animates the change.
                        viewpager.setCurrentItem(postion, true)
                    }
                })
            }
        })
        viewpager.addOnPageChangeListener(object : SimplePageChangeListener(){
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                AllChannelDialog.mAdapter.data.forEach {
                    AllChannelDialog.mAdapter.data.forEach {
                        it.isSlect = false
                    }
                }
                // During a scroll, position is the leftmost visible page, so the mark moves on
                // only once the new page is fully reached. get(position) needs the dialog's list
                // to hold at least as many items as the pager has pages; this holds when both are
                // filled from the same emission.
                AllChannelDialog.mAdapter.data.get(position).isSlect = true
                AllChannelDialog.mAdapter.notifyDataSetChanged()
            }
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.news_fragment_home
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        val factory: ViewModelProvider.Factory? =
            HomeModelFactory.getInstance(requireActivity().application)

        // A null factory throws at once instead of falling back to a default factory.
        return if (factory != null) {
            factory
        } else {
            throw NullPointerException()
        }
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initData() {
        viewModel.channelsLiveData.observe(this, {
            // The first channel, if any, starts selected to match page 0.
            it.firstOrNull()?.isSlect = true
            AllChannelDialog.mAdapter.setList(it)
            // Example: channels [A(id 1), B(id 2)] give channelNames [A, B] and channelIds [1, 2].
            // Each plus call builds a new array.
            var size = it.size
            // A new emission replaces the channels instead of appending to the last ones.
            channelNames = arrayOf()
            channelIds = arrayOf()
            repeat(size) { i ->
                channelNames = channelNames.plus(it.get(i).name)
                channelIds = channelIds.plus(it.get(i).id)
            }

            // The pager gets its new adapter before the tabs are bound to it, so tab titles and
            // pages come from the same arrays.
            setupPager(viewpager)
            tabs.setViewPager(viewpager, channelNames)
        })
    }

    private fun setupPager(pager: ViewPager) {
        // One list fragment is created per channel id, in the same order as channelNames. Each
        // fragment is built with its channel id as its argument, and childFragmentManager ties it
        // to this fragment's lifecycle.
        val adapter = BaseFragmentAdapter(
            childFragmentManager,
            arrayListOf<Fragment>().also { list ->
                repeat(channelIds.size) {
                    list.add(
                        NewsHomeListFragment.newInstanceWithParam(channelIds.get(it))
                    )
                }
            },
            channelNames

        )
        pager.adapter = adapter
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        @JvmStatic
        fun newInstance() = NewsHomeFragment()
    }
}
