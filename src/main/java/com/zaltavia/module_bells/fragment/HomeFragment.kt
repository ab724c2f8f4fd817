/*
 * Builds a tabbed pager of category lists and wires the header buttons to other screens. initView
 * fills the ViewPager with one HomeListFragment per entry of titles, each given the category id at
 * the same index, and then attaches the tab layout to that same pager. initListener makes the more
 * button open AllChannelDialog, whose chosen position moves the pager. It also makes each of four
 * text buttons open BellsDetailsActivity with its own integer, 0 to 3. The titles and categoryIds
 * arrays must keep the same length and order, because pages and tabs are paired with ids by index.
 */
package com.zaltavia.module_bells.fragment

import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.c.a.b_2
import com.donkingliang.consecutivescroller.ConsecutiveViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_bells.BellsDetailsActivity
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bells.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_bells.widget.AllChannelDialog
import com.zaltavia.utils.Utils
import com.zaltavia.view.MyImageView

class HomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    override fun getLayoutId() = R.layout.bells_fragment_home

    override fun initData() {

    }

    override fun initView() {
        b_2.a().a(Utils.getApplication())

        // The adapter is set here before the tab layout is attached, so the tab layout gets a
        // pager that already holds its pages.
        bindViewPager(requireView().findViewById(R.id.viewpager))
        // The titles array is handed over directly, so its entries label the tabs in the same
        // order as the pages built from it.
        requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs)!!.setViewPager(requireView().findViewById(R.id.viewpager), titles)

    }

    override fun getViewModelClass() = HomeViewModel::class.java

    /**
     * The !! throws a NullPointerException if getOrCreate returns null.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory =
        HomeModelFactory.getOrCreate(requireActivity().application)!!


    override fun initListener() {
        requireView().findViewById<MyImageView>(R.id.btnMore).setOnClickListener {
            AllChannelDialog.show(requireActivity(), object :
                    AllChannelDialog.OnClick {
                // postion is used directly as a pager page index, with smooth scrolling. ViewPager
                // clamps an out-of-range index to the first or last page.
                override fun onclick(postion: Int) {
                    requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager)!!.setCurrentItem(postion, true)
                }

            })
        }

        requireView().findViewById<TextView>(R.id.btnMRTJ)!!.setOnClickListener {
            // Each button passes a fixed integer, 0 for this one and 1, 2 and 3 for the next
            // three. What that integer selects is decided by BellsDetailsActivity.
            RouteNavigator.startActivityWithData(requireActivity(), BellsDetailsActivity::class.java,0)
        }
        requireView().findViewById<TextView>(R.id.btnZRPM)!!.setOnClickListener {
            RouteNavigator.startActivityWithData(requireActivity(), BellsDetailsActivity::class.java,1)
        }
        requireView().findViewById<TextView>(R.id.btnJXLG)!!.setOnClickListener {
            RouteNavigator.startActivityWithData(requireActivity(), BellsDetailsActivity::class.java,2)
        }
        requireView().findViewById<TextView>(R.id.btnXGSD)!!.setOnClickListener {
            RouteNavigator.startActivityWithData(requireActivity(), BellsDetailsActivity::class.java,3)
        }

    }

    override fun getBindingVariable() = 0

    /**
     * Tab labels, one per page. The entry at index i is paired with categoryIds[i], so the fourth
     * tab's list uses id "112".
     */
    private var titles = arrayOf(
        "精选",
        "热歌",
        "DJ神曲",
        "经典老歌",
        "来电铃声"
    )

    /**
     * Each id becomes a list fragment's "param" argument. That fragment compares it by exact
     * string equality with each record's CategoryId.
     */
    private var categoryIds = arrayOf(
        "0",
        "2",
        "6",
        "112",
        "20"
    )


    /**
     * Pages are created with childFragmentManager, so this fragment owns them. The offscreen limit
     * equals the page count, five here, so every page stays alive while the user swipes between
     * tabs.
     */
    private fun bindViewPager(viewPager: ViewPager) {
        val list = ArrayList<HomeListFragment>()
        for (i in titles.indices) {
            val feedsFragment = HomeListFragment.Companion.newInstance(categoryIds[i])
            list.add(feedsFragment)
        }
        viewPager.adapter = BaseFragmentAdapter(childFragmentManager, list, titles)
        viewPager.setOffscreenPageLimit(list.size)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            // No arguments are set, so the fragment needs nothing from its creator.
            return HomeFragment()
        }
    }


}
