/*
 * Shows a two-column grid of crowdsourcing tasks that loads when the base class calls fetchData
 * and opens a task's detail page on tap. loadTasks shows a loading view, then posts a signed JSON
 * search request. On success the results replace the adapter list and the grid appears; on failure
 * a retry button appears, and it runs loadTasks again. The sign sent with the search and with each
 * detail URL is the same MD5 of the sale id, the user id and the configured key.
 */
package com.zaltavia.module_findyr.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_findyr.CrowdsourcingTaskActivity
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.ZqlTaskDetailsActivity
import com.zaltavia.module_findyr.adapter.CrowdsourcingAdapter
import com.zaltavia.module_findyr.api.TaskApi
import com.zaltavia.module_findyr.data.ZqlHomeSearchREQ
import com.zaltavia.module_findyr.data.ZqlSearchData
import com.zaltavia.module_findyr.data.ZqlSearchData.Records
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration

import kotlinx.android.synthetic.main.findyr_fragment_crowdsourcing_task.*

import okhttp3.MediaType
import okhttp3.RequestBody

class CrowdsourcingTaskFragment : LazyLoadFragment() {

    /**
     * Rebuilt from the shared Retrofit instance on every loadTasks call, so it stays null until
     * the first load.
     */
    var taskApi: TaskApi? = null
    /**
     * Built in init with an empty list, so initView can attach it before any data arrives.
     */
    val adapter: CrowdsourcingAdapter

    override fun getLayoutId(): Int = R.layout.findyr_fragment_crowdsourcing_task

    init {
        adapter = CrowdsourcingAdapter(arrayListOf<Records>())
    }

    /**
     * The argument is stored in the fragment's arguments bundle under the key "param".
     */
    companion object {
        @JvmStatic
        fun newInstance(param: String) =
            CrowdsourcingTaskFragment().apply {
                val bundle = Bundle()
                bundle.putString("param", param)
                this.arguments = bundle
            }
    }

    private fun createHeaderView(): View {
        return layoutInflater.inflate(R.layout.header_crowdsourcing, mRecylerview, false)
    }

    /**
     * Clicking the footer opens CrowdsourcingTaskActivity.
     */
    private fun createFooterView(): View {
        val view = layoutInflater.inflate(R.layout.foot_crowdsourcing, mRecylerview, false)
        view.setOnClickListener {
            RouteNavigator.startActivity(activity, CrowdsourcingTaskActivity::class.java)
        }
        return view
    }

    /**
     * Sets up a two-column grid with spacing of 9dp, converted to pixels, adds the footer and
     * wires the item and retry clicks.
     */
    override fun initView() {
        mRecylerview.layoutManager = GridLayoutManager(activity, 2)
        mRecylerview.addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(9f)))
        mRecylerview.adapter = adapter

        val footer = createFooterView()
        adapter.addFooterView(footer)

        // Builds the detail URL from the sale id, the user id, the sign and the id of the record
        // at the clicked position, which is cast to Records.
        adapter.setOnItemClickListener(OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            // sign = md5("saleId-userId&key")
            var url =
                "https://www.taskhub.example/task/api/detail?saleId=" + ConfigManager.zql_saleId + "&pid=" + TokenManager.getUseID().toString() + "&sign=" + MD5Coder.encode(
                    ConfigManager.zql_saleId + "-" + TokenManager.getUseID().toString() + "&" + ConfigManager.zql_key
                ) + "&id=" + (adapter.data.get(
                    position
                ) as Records).id
            // The detail activity gets the URL and a fixed title through the extras "url" and
            // "title".
            val intent = Intent(context, ZqlTaskDetailsActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title", "title")
            bundle.putString("url", url)
            intent.putExtras(bundle)
            activity?.startActivity(intent)
        })

        btn_retry.setOnClickListener { loadTasks() }
    }

    override fun fetchData() {
        loadTasks()
    }

    /**
     * Each call shows the loading view and hides retry before any request, so repeated taps
     * restart from the loading state.
     */
    fun loadTasks() {
        view_init_loading.visibility = View.VISIBLE
        btn_retry.visibility = View.GONE
        taskApi = RetrofitManager.getInstance().getmRetrofit().create(TaskApi::class.java)
        val orderSearch =
            ZqlHomeSearchREQ(
                ConfigManager.zql_saleId,
                TokenManager.getUseID().toString(),
                MD5Coder.encode(
                    ConfigManager.zql_saleId + "-" + TokenManager.getUseID().toString() + "&" + ConfigManager.zql_key
                ),
                "1",
                "60",
                "3",
                "0"
            )
        // The request object is serialized with Gson and sent as a JSON body using
        // RetrofitManager's JSON media type.
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            GsonUtil.GsonString(orderSearch)
        )
        // The schedulers transformer comes before the exception transformer, and the observer
        // updates the views inside its callbacks.
        taskApi!!.search(body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZqlSearchData>>() {
                override fun onNext(t: RespDTO<ZqlSearchData>) {
                    // setList replaces the whole list rather than appending to it, and a response
                    // with null data throws here.
                    adapter.setList(t.data!!.records)
                    view_init_loading.visibility = View.GONE
                    btn_retry.visibility = View.GONE
                    mRecylerview.visibility = View.VISIBLE
                }

                // Only the retry button is shown here, and the loading view keeps its current
                // visibility.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    btn_retry.visibility = View.VISIBLE
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
