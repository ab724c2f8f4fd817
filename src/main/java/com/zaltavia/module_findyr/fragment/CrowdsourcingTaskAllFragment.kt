/*
 * Shows a two-column, pull-to-refresh list of tasks for one group code, backed by the shared
 * HomeViewModel. The group code arrives as the "param" argument and is written to the view model
 * in initView, which then calls refresh(). Results come back through zqlSearchLiveData and go to
 * setPageData. The sort buttons and the category dialog change orderBy or typeIds on the view
 * model and then call autoRefresh on the refresh layout, so the list reloads with the new filter.
 * Tapping an item builds a signed detail URL and opens it in ZqlTaskDetailsActivity.
 */
package com.zaltavia.module_findyr.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.ZqlTaskDetailsActivity
import com.zaltavia.module_findyr.adapter.CrowdsourcingAdapter
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_findyr.widget.AllChannelDialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import org.json.JSONArray
import per.goweii.anylayer.Layer

class CrowdsourcingTaskAllFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    companion object Factory {
        @JvmStatic
        fun newInstance(param: String) = CrowdsourcingTaskAllFragment().apply {
            arguments = Bundle().apply {
                putString("param", param)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.findyr_fragment_crowdsourcing_task_all

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // A null factory instance is turned into a NullPointerException rather than passed on.
        return HomeModelFactory.getInstance(requireActivity().application) ?: throw NullPointerException()
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initData() {
        // 观察数据变化
        viewModel.zqlSearchLiveData.observe(this, Observer {
            // Each emission hands its records to setPageData. The second argument is true only
            // when the list is non-empty, so an empty result passes false.
            setPageData(it.records, !it.records.isEmpty())
        })
    }


    override fun getRefreshLayout(): SmartRefreshLayout {
        // Looks the view up on each call, so it only works once the fragment view exists.
        return requireView().findViewById(R.id.mSmartRefreshLayout)
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return CrowdsourcingAdapter(ArrayList())
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    // 触发列表自动刷新
    fun autoRefresh() {
        // Can be called from outside the fragment. Like the sort buttons, it reloads through the
        // refresh layout rather than calling the view model directly.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
    }

    override fun initView() {
        // 设置双列布局
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(activity, 2)
        // The gap is 9dp converted to pixels, and its span count matches the two-column layout
        // above.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(9f)))
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        // Written before refresh() below, so the view model already holds this fragment's group
        // code when that call runs. A missing argument throws NullPointerException.
        viewModel.groupCode = arguments?.getString("param") ?: throw NullPointerException()
        viewModel.refresh()
    }

    override fun initListener() {


        //点击事件
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The sign is the MD5 of saleId, "-", the user id, "&" and the key. For saleId S
                // and user 7 it hashes "S-7&" followed by the key. The item id comes from the
                // adapter data at the tapped position.
                val url = "https://www.yapinweb.xyz/task/api/detail?saleId=" + ConfigManager.zql_saleId + "&pid=" + TokenManager.getUseID().toString() + "&sign=" +
                        MD5Coder.encode(ConfigManager.zql_saleId + "-" + TokenManager.getUseID().toString()+ "&"+ConfigManager.zql_key) + "&id=" + (this@CrowdsourcingTaskAllFragment.adapter as CrowdsourcingAdapter).data[position].id
                // The title extra is the literal text "title"; only the url changes from item to
                // item.
                val intent = Intent(context, ZqlTaskDetailsActivity::class.java)
                val bundle = Bundle()
                bundle.putString("title", "title")
                bundle.putString("url", url)
                intent.putExtras(bundle)
                activity?.startActivity(intent)
            }
        })

        // 点击综合
        requireView().findViewById<TextView>(R.id.btnSynthesize).setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Every sort label is reset to grey first and the tapped one is then highlighted.
                // Reversing the order would leave the tapped label grey.
                loadNextPage()
                requireView().findViewById<TextView>(R.id.btnSynthesize).setTextColor(Color.parseColor("#2088FE"))
                // orderBy is set before autoRefresh so that the reload uses the new sort.
                viewModel.orderBy = "0" // 0：综合 1：按价格 2：发布时间 3：按热度
                requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
            }
        })

        // 点击最新
        requireView().findViewById<TextView>(R.id.btnNews).setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                loadNextPage()
                requireView().findViewById<TextView>(R.id.btnNews).setTextColor(Color.parseColor("#2088FE"))
                viewModel.orderBy = "2" // 0：综合 1：按价格 2：发布时间 3：按热度
                requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
            }
        })

        // 点击价格
        requireView().findViewById<TextView>(R.id.btnPrice).setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                loadNextPage()
                requireView().findViewById<TextView>(R.id.btnPrice).setTextColor(Color.parseColor("#2088FE"))
                viewModel.orderBy = "1" // 0：综合 1：按价格 2：发布时间 3：按热度
                requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
            }
        })

        // 点击人气
        requireView().findViewById<TextView>(R.id.btnPopularity).setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                loadNextPage()
                requireView().findViewById<TextView>(R.id.btnPopularity).setTextColor(Color.parseColor("#2088FE"))
                viewModel.orderBy = "3" // 0：综合 1：按价格 2：发布时间 3：按热度
                requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
            }
        })

        // 点击分类
        requireView().findViewById<LinearLayout>(R.id.btnClassfy).setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                // 分类标签变色
                requireView().findViewById<TextView>(R.id.tvClassfy).setTextColor(Color.parseColor("#2088FE"))
                // The arrow points up while the dialog is open. onDismissing below restores the
                // grey label and the down arrow.
                requireView().findViewById<ImageView>(R.id.imgClassfy).setImageResource(R.mipmap.findyr_icon_default_up)

                channelDialog.show(requireView().findViewById(R.id.view_bo),object :AllChannelDialog.OnClick{
                    override fun onclick(array: JSONArray?) {
                        // 过滤分类
                        viewModel.typeIds = array
                        // typeIds is stored as given, null included, before the reload starts.
                        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
                    }
                },object : Layer.OnDismissListener {
                    override fun onDismissing(layer: Layer) {
                        requireView().findViewById<TextView>(R.id.tvClassfy).setTextColor(Color.parseColor("#3A3A3A"))
                        requireView().findViewById<ImageView>(R.id.imgClassfy).setImageResource(R.mipmap.findyr_icon_default_down)
                    }

                    override fun onDismissed(layer: Layer) {
                    }
                })

            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * One dialog instance is created with the fragment and reused on every category click.
     */
    private val channelDialog = AllChannelDialog()

    // 排序颜色默认
    fun loadNextPage(){
        // Despite the name, this only resets the four sort labels to the default grey. It loads
        // nothing and does not change orderBy.
        requireView().findViewById<TextView>(R.id.btnSynthesize).setTextColor(Color.parseColor("#3A3A3A"))
        requireView().findViewById<TextView>(R.id.btnNews).setTextColor(Color.parseColor("#3A3A3A"))
        requireView().findViewById<TextView>(R.id.btnPrice).setTextColor(Color.parseColor("#3A3A3A"))
        requireView().findViewById<TextView>(R.id.btnPopularity).setTextColor(Color.parseColor("#3A3A3A"))
    }

}
