/*
 * Shows a two-column staggered grid of CategoryData.BusData items, using the adapter and item
 * decoration of a ListPageProvider that ARouter injects from a route path. initData asks
 * CollectViewModel to refresh, and the categories observer fills the adapter, ends the
 * pull-to-refresh and hides the loading view. An EventBus event with code 1003 starts another
 * refresh, so the list reloads while this screen is subscribed.
 */
package com.zaltavia.module_mine.activity

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.event.CodedEvent
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.frame.common.provider.ListPageProvider
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.CollectViewModel
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_collect.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/moduleMine/CollectActivity",name = "收藏页面")
class CollectActivity : BaseMvvmRefreshActivity<ViewDataBinding, CollectViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_collect
    }

    override fun getViewModelClass(): Class<CollectViewModel> {
        return CollectViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if the factory singleton cannot be obtained, so the
        // screen fails at view-model creation.
        return MineModelFactory.getInstance(application)!!
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refview)
    }

    fun getPageMode(): Int {
        return 0
    }

    /**
     * The adapter is taken from homeProvider, so this returns null when the provider was not
     * injected.
     */
    override fun createAdapter(): BaseQuickAdapter<in Any, *>? {
        return homeProvider?.adapter
    }

    override fun initView() {
        recview.layoutManager = StaggeredGridLayoutManager(2,RecyclerView.VERTICAL)
        // The !! needs homeProvider and its itemDecoration to be non-null here, so injection has
        // to happen before initView runs.
        recview.addItemDecoration(homeProvider?.itemDecoration!!)
        recview.adapter = adapter
    }

    override fun initData() {
        viewModel.refresh()
    }

    override fun setListeners() {
        // item clicks are accepted without any action
        adapter.setOnItemClickListener { _, _, _ ->
        }
    }

    override fun observeBusData() {

        // Every emission replaces the whole adapter list instead of appending, and it also stops
        // the refresh animation and the loading view.
        viewModel.categories.observe(this,object : Observer<ArrayList<CategoryData.BusData>>{

            override fun onChanged(it: ArrayList<CategoryData.BusData>?) {
                showList(it)
            }
            fun showList(datas: ArrayList<CategoryData.BusData>?) {
                adapter.setNewInstance(datas)
                refview.finishRefresh()
                setLoadingVisible(false)
            }

        })
    }

    /**
     * Runs on the main thread because the handler touches the view model and, through it, the list
     * UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CodedEvent<Any>) {
        if (event.code == 1003) {
            viewModel.refresh()
        }
    }

    @Autowired(name = "/moduleCaipu/HomeFragment")
    @JvmField
    var homeProvider: ListPageProvider? = null

}
