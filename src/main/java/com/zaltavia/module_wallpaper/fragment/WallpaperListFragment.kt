/*
 * Shows one wallpaper category as a two-column paged grid. The category id comes from the "param"
 * argument set by newInstance and read in initView. fetchData loads the first batch, and the
 * adapter's load-more listener calls the same loader for later batches. Each response either
 * replaces the list (page 1) or appends to it, then advances the shared page counter. Tapping an
 * item opens the detail screen with that item's 1280x1024 image.
 */
package com.zaltavia.module_wallpaper.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.activity.WallpaperDetailActivity
import com.zaltavia.module_wallpaper.adapter.WallpaperListAdapter
import com.zaltavia.module_wallpaper.api.WallpaperApi
import com.zaltavia.module_wallpaper.data.WallpaperListData
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.fragment_wallpaper_list.*

class WallpaperListFragment : LazyLoadFragment() {

    var service: WallpaperApi? = null
    private var adapter =
        WallpaperListAdapter(ArrayList())

    var param: String = "0"


    override fun getLayoutId(): Int {
        return R.layout.fragment_wallpaper_list
    }

    override fun initView() {
        // Requires arguments from newInstance; a fragment made by create() has none here and
        // throws.
        param = arguments?.getString("param") ?: throw NullPointerException()
        mRecyclerView.apply {
            layoutManager = GridLayoutManager(this@WallpaperListFragment.context, 2)
            addItemDecoration(
                GridItemDecoration(
                    2,
                    DensityUtils.dp2px(10f)
                )
            )
            adapter = this@WallpaperListFragment.adapter
        }
        // The lambda's adapter parameter shadows the field, and the clicked item is cast to
        // BusData so its image can be passed to the detail screen.
        adapter.setOnItemClickListener { adapter, view, position ->
            RouteNavigator.startActivityWithData(
                requireContext(),
                WallpaperDetailActivity::class.java,
                (adapter.data[position] as WallpaperListData.BusData).img_1280_1024
            )
        }
        adapter.loadMoreModule.apply {
            // Load-more is not triggered while the first batch does not fill the grid.
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener { loadWallpapers() }
        }
    }

    override fun fetchData() {
        loadWallpapers()
    }

    // Page cursor sent with each request; it starts at 1 and grows by 10 per response, so requests
    // go 1, 11, 21.
    var page = 1
    private fun loadWallpapers() {
        // A new API proxy is created on every load and stored in service.
        service =
            RetrofitManager.getInstance().getmRetrofit().create(WallpaperApi::class.java)
        service!!.getWallpapers("WallPaper", "getAppsByCategory", param, page.toString(), "10", "360chrome")
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<WallpaperListData>() {
                fun handleData(t: WallpaperListData) {
                    // An empty batch ends load-more; otherwise page 1 replaces the list and later
                    // pages append to it.
                    if (t.data.isNotEmpty()) {
                        if (page == 1) {
                            adapter.setList(t.data)
                        } else {
                            adapter.addData(t.data)
                        }
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                    page += 10
                }

                override fun onNext(t: WallpaperListData) {
                    handleData(t)
                }

            })
    }

    companion object Factory {
        @JvmStatic
        fun create(): WallpaperListFragment {
            return WallpaperListFragment()
        }

        @JvmStatic
        fun newInstance(param: String): WallpaperListFragment {
            return WallpaperListFragment().apply {
                arguments = Bundle().apply {
                    putString("param", param)
                }
            }
        }
    }

}
