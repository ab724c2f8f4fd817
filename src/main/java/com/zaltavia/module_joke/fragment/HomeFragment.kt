/*
 * Shows a joke list in a RecyclerView, with a header view bound to the shared HomeViewModel. The
 * view setup attaches the adapter and header and starts loadJokes. The results come back through
 * itemsEvent, observed in initData, and are handed to the base refresh fragment's setPageData.
 * Tapping a row or its text opens ContentDetailsActivity with that Item. The like and dislike
 * controls switch the item's flags and string counts locally, then redraw the list.
 */
package com.zaltavia.module_joke.fragment

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_joke.BR
import com.zaltavia.module_joke.ContentDetailsActivity
import com.zaltavia.module_joke.R
import com.zaltavia.module_joke.adapter.HomeAdapter
import com.zaltavia.module_joke.data.Item
import com.zaltavia.module_joke.databinding.JokeHeaderHomeBinding
import com.zaltavia.module_joke.mvvm.factory.HomeModelFactory
import com.zaltavia.module_joke.mvvm.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.joke_fragment_home.*

@Suppress("NAME_SHADOWING")
class HomeFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    // Starts empty and lives as long as the fragment. createAdapter returns this same instance, so
    // the base class and this fragment share one data list.
    private val homeAdapter = HomeAdapter(arrayListOf())

    private var headerView: View? = null

    private var headerBinding: JokeHeaderHomeBinding? = null

    override fun getLayoutId(): Int = R.layout.joke_fragment_home

    override fun getBindingVariable(): Int = 0

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws NullPointerException if the factory returns null.
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun initView() {

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = homeAdapter

        headerView = createHeaderView()
        // DataBindingUtil.bind finds the binding class from the root view's tag, so the tag is set
        // before binding a header inflated outside data binding.
        headerView?.tag = "layout/joke_header_home_0"
        headerBinding = DataBindingUtil.bind(headerView!!)
        headerBinding?.setVariable(BR.viewModel,viewModel)
        homeAdapter.addHeaderView(headerView!!)

        // Removes any empty view before the first load.
        adapter.removeEmptyView()
        // The loaded list is not returned here; it arrives through itemsEvent, which initData
        // observes.
        viewModel.loadJokes()

    }

    override fun initListeners() {
        // Passes the tapped Item to the details screen as Intent data. This works because Item is
        // expected to be Serializable, like its nested types.
        homeAdapter.setOnItemClickListener { adapter, _, position ->
            //跳转到目标Activity
           RouteNavigator.startActivityWithData(requireActivity(),ContentDetailsActivity::class.java,homeAdapter.data[position])
        }
        homeAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            when (view.id) {
                R.id.txt_content -> {
                    //跳转到详情页面
                    RouteNavigator.startActivityWithData(requireActivity(),ContentDetailsActivity::class.java,homeAdapter.data[position])
                }
                // Toggles a like and clears any dislike. Example: zan "5", cai "3", iszan false,
                // iscai true gives cai "2", iscai false, zan "6", iszan true; a second tap gives
                // zan "5", iszan false. The counts are strings, so toInt throws on non-numeric
                // text.
                R.id.img_zan ,R.id.tv_zan-> {
                    val istop = homeAdapter.data[position].iszan
                    val iscai = homeAdapter.data[position].iscai
                    homeAdapter.data[position].cai = (homeAdapter.data[position].cai.toInt() - if (iscai) 1 else 0).toString()
                    homeAdapter.data[position].iscai = false
                    homeAdapter.data[position].zan = (homeAdapter.data[position].zan.toInt() + if (istop) -1 else 1).toString()
                    homeAdapter.data[position].iszan = !istop
                    // Redraws every row, including the header, since only the model was changed.
                    homeAdapter.notifyDataSetChanged()
                }
                // Mirror of the like branch with the roles swapped. Example: zan "6", iszan true,
                // cai "2" gives zan "5", iszan false, cai "3", iscai true.
                R.id.img_cai ,R.id.tv_cai->{
                    val iscai = homeAdapter.data[position].iscai
                    val istop = homeAdapter.data[position].iszan
                    homeAdapter.data[position].zan = (homeAdapter.data[position].zan.toInt() - if (istop) 1 else 0).toString()
                    homeAdapter.data[position].iszan = false
                    homeAdapter.data[position].cai = (homeAdapter.data[position].cai.toInt() + if (iscai) -1 else 1).toString()
                    homeAdapter.data[position].iscai = !iscai
                    homeAdapter.notifyDataSetChanged()

                }
            }
        }
    }

    override fun initData() {
        // Each emitted list goes to the base class's setPageData with the flag set to true.
        viewModel.itemsEvent.observe(this, Observer<List<Item>> {
            setPageData(it, true)
        })
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return mSmartRefreshLayout
    }

    // Load-more is off, so rows come only from itemsEvent emissions.
    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return homeAdapter
    }

    private fun createHeaderView(): View {
        // Passing the RecyclerView as parent gives the header correct layout params. attachToRoot
        // is false because addHeaderView inserts it.
        return layoutInflater.inflate(
            R.layout.joke_header_home,
            mRecyclerView as ViewGroup,
            false
        )
    }

    companion object {
        /**
         * Lets Java callers use HomeFragment.createFragment() without going through Companion.
         */
        @JvmStatic
        fun createFragment() = HomeFragment()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding releases the header binding's hold on its views and the view model.
        headerBinding?.unbind()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
