/*
 * Shows one channel's news feed in a list that can be refreshed and loaded page by page. The
 * channel id comes from the arguments under "param", is copied to the view model in initView, and
 * then loadData starts a refresh. Each emission of newsLiveData gets ad placeholder rows inserted
 * at fixed indices and is passed to the base class through setPageData. On page 1 the old ads are
 * released first and a tip shows how many items arrived. Tapping an article row opens the details
 * activity with its URL and the channel id.
 */
package com.zaltavia.module_news.fragment

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_news.NewsDetailsActivity
import com.zaltavia.module_news.R
import com.zaltavia.module_news.adapter.NewsHomeListAdapter
import com.zaltavia.module_news.data.NewsData
import com.zaltavia.module_news.mvvm.factory.HomeModelFactory
import com.zaltavia.module_news.mvvm.viewmodel.NewsDetailsViewModel
import com.zaltavia.module_news.view.timeReward.TimerRewardFloatNewWindow
import kotlinx.android.synthetic.main.fragment_news_home_list.*

class NewsHomeListFragment : BaseMvvmRefreshFragment<ViewDataBinding, NewsDetailsViewModel>() {
    override fun getBindingVariable(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news_home_list
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        val factory: ViewModelProvider.Factory? =
            HomeModelFactory.getInstance(requireActivity().application)

        return if (factory != null) {
            factory
        } else {
            throw NullPointerException()
        }
    }

    override fun getViewModelClass(): Class<NewsDetailsViewModel> {
        return NewsDetailsViewModel::class.java

    }

    override fun initView() {
        // A missing argument or key throws, so this fragment must be created through
        // newInstanceWithParam. An instance from newInstance() has no arguments and fails here.
        viewModel.newsId = arguments?.getString("param")?:throw NullPointerException()
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        mRecyclerView.layoutManager = manager
        // createAdapter below supplies a NewsHomeListAdapter, and the casts in this file depend on
        // that type.
        mRecyclerView.adapter = adapter
    }

    override fun loadData() {
        viewModel.refresh()

    }

    override fun initListener() {
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Ad placeholder rows are skipped, so only article rows open the details screen.
                if ((adapter as NewsHomeListAdapter).data[position].isAd) return
                RouteNavigator.startActivityWithData(
                    activity,
                    NewsDetailsActivity::class.java,
                    adapter.data[position].contentUrl,
                    viewModel.newsId

                )
            }

        })
    }

    override fun initData() {

        viewModel.newsLiveData.observe(this, Observer {

            // A page index of 1 is treated as a fresh first page, so the ads held by the adapter
            // are released before the new list arrives.
            if (viewModel.pageIndex == 1) {
                var adapter1 = adapter as NewsHomeListAdapter
                adapter1.releaseAd()

                // The count is it.size before any ad rows are inserted, so it counts only fetched
                // articles.
                tip_view.show("为您更新"+it.size+"条信息")
            }


            // Insert ad placeholder items at fixed positions
            if (it.size > 1) {
                // Each check uses the list after the earlier inserts. Example with 10 articles:
                // insert at 1 makes 11, insert at 3 makes 12, insert at 7 makes 13, insert at 11
                // makes 14, and 14 > 14 fails. The ads end up at indices 1, 3, 7 and 11, and each
                // ad's position is its index plus one.
                it.add(1, NewsData(position = 2, isAd = true))
            }
            if (it.size > 3) {
                it.add(3, NewsData(position = 4, isAd = true))
            }
            if (it.size > 7) {
                it.add(7, NewsData(position = 8, isAd = true))
            }
            if (it.size > 11) {
                it.add(11, NewsData(position = 12, isAd = true))
            }
            if (it.size > 14) {
                it.add(14, NewsData(position = 15, isAd = true))
            }
            // The second argument is false only for an empty emission, because every insert needs
            // at least 2 items.
            setPageData(it, it.isNotEmpty())
            // the reading-time float counts while this feed is read (one window per screen)
            TimerRewardFloatNewWindow.attach(requireActivity(), "news")
        })

    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return mSmartRefreshLayout
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return NewsHomeListAdapter(arrayListOf())
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }



    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        @JvmStatic
        fun newInstance() = NewsHomeListFragment()

        @JvmStatic
        fun newInstanceWithParam(param: String) = NewsHomeListFragment().apply {
            arguments = Bundle().apply {
                putString("param", param)
            }
        }
    }
}
