/*
 * Shows a two-column grid of tasks taken from two sources: a paged server list fetched through
 * TaskApi and a CPA task list from SDKManager. Each loadTasks call sends the server request, and
 * TasksObserver either replaces or appends that page, may add a header for an in-progress task,
 * and advances page. At the start of onNext, or in onError, it completes a SingleSubject whose
 * consumer then requests the SDK list. The SDK results replace earlier SDK items at the front of
 * the adapter. The page, taskInfos and sdkHeaderView fields are shared across these steps and
 * repeated loads.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.manager.YwUtilsManager
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.DemoAdapter
import com.zaltavia.module_findyr.api.TaskApi
import com.zaltavia.module_findyr.data.DemoTaskData
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.picture.GlideEngine
import com.yj.mcsdk.SDKManager
import com.yj.mcsdk.module.cpa.CpaTaskInfo
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.functions.Consumer
import io.reactivex.subjects.SingleSubject
import kotlinx.android.synthetic.main.findyr_fragment_crowdsourcing_task.*

class DemoTaskFragment : LazyLoadFragment() {
    // The param value is stored in the fragment arguments under the key "param".
    companion object Factory{
        @JvmStatic
        fun newInstance(param: String): DemoTaskFragment {
            val fragment = DemoTaskFragment()
            val bundle = Bundle()
            bundle.putString("param", param)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.findyr_fragment_crowdsourcing_task
    }

    override fun initView() {

        // The span count of 2 matches the column count given to GridItemDecoration, so the 9dp
        // spacing is computed per column.
        mRecylerview.layoutManager = GridLayoutManager(activity, 2)
        mRecylerview.addItemDecoration(
            GridItemDecoration(2, DensityUtils.dp2px(9f))
        )
        mRecylerview.adapter = adapter
        // Load more fires when the list is scrolled to its end, but not while the first page
        // leaves the screen unfilled. It calls loadTasks with whatever page the last successful
        // response left.
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.enableLoadMoreEndClick = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadTasks()
        }
        // The adapter holds mixed items: DemoTaskData from the server and CpaTaskInfo from the
        // SDK. Clicks are dispatched by type, and any other type is ignored.
        adapter.setOnItemClickListener { _, _, position ->
            val obj = adapter.data[position]
            if (obj is DemoTaskData){
                YwSDK_WebActivity.open(requireActivity(), obj.taskId.toString(), 3)
            }else if(obj is CpaTaskInfo){
                SDKManager.get().openCpaTaskDetail(activity, obj,taskInfos)
            }
        }
        // Retry restarts from page 1 and shows the loading view again.
        btn_retry.setOnClickListener {
            fetchData()
        }
    }

    override fun fetchData() {
        // Resetting page to 1 makes TasksObserver replace the list with setList instead of
        // appending.
        page = 1
        view_init_loading.visibility = View.VISIBLE
        btn_retry.visibility = View.GONE
        loadTasks()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page on every resume, but only once isDataLoaded() reports true, so it
        // does not repeat the first lazy load.
        if (isDataLoaded()) {
            page = 1
            loadTasks()
        }
    }

    private var rootView: View? = null

    // Holds the header built from SDK results, so the next SDK load removes only that header
    // before adding a new one.
    private var sdkHeaderView: View? = null

    var api: TaskApi? = null

    val adapter = DemoAdapter(arrayListOf())

    // Holds the SDK items currently inserted in the adapter, so they can be removed before fresh
    // results go in. The full list is also passed to openCpaTaskDetail.
    var taskInfos = arrayListOf<CpaTaskInfo>()

    // The next page number to request; a value of 1 means the response replaces the whole list.
    var page = 1

    @SuppressLint("CheckResult")
    fun loadTasks() {
        // The Boolean is ignored by the consumer below, so the SDK list loads whether the server
        // request succeeded or failed.
        val subject = SingleSubject.create<Boolean>()
        api = RetrofitManager.getInstance().getmRetrofit().create(TaskApi::class.java)
        // The fourth argument is the MD5 of appKey, user id and appid concatenated in that order;
        // the last argument is the current page, for example "2" after one successful load.
        api!!.cpaAdvertList(
            "1",
            YwUtilsManager.appid,
            TokenManager.getUseID().toString(),
            MD5Coder.encode(
                YwUtilsManager.appKey + TokenManager.getUseID().toString() + YwUtilsManager.appid
            ),
            DeviceIdUtils.getDeviceId(),
            page.toString()
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TasksObserver(subject))
        // Runs after the task list request has finished, whether it succeeded or not
        subject.subscribe(Consumer<Boolean> {

            // The SDK user id is set before every list request, so it follows the current
            // TokenManager user.
            SDKManager.get().setUserId(TokenManager.getUseID().toString())
            SDKManager.get().getCpaTaskList(object : SDKManager.CpaTaskListListener{
                override fun onLoaded(datas: ArrayList<CpaTaskInfo>) {
                    // Removing the previous SDK items stops repeated loads, from onResume or load
                    // more, from duplicating them. If the new list is empty, taskInfos keeps the
                    // old items even though they are no longer in the adapter.
                    if (taskInfos.isNotEmpty()){
                        taskInfos?.forEach{
                            adapter?.remove(it)
                        }
                    }
                    // The view check stops the callback from touching synthetic views after the
                    // fragment's view is destroyed.
                    if (datas.isNotEmpty() && view != null){
                        taskInfos = datas
                        // Inserting at index 0 places the SDK tasks before the server tasks.
                        adapter?.addData(0,datas as Collection<CpaTaskInfo>)
                        mRecylerview.visibility = View.VISIBLE
                        btn_retry.visibility = View.GONE
                        view_init_loading.visibility = View.GONE

                        // Only the first SDK task is checked, and the header is built from it
                        // alone.
                        if (taskInfos[0].isUnderway()){
                            val headerView: View = layoutInflater.inflate(R.layout.header_demo_task, mRecylerview, false)
                            headerView.setOnClickListener {
                                SDKManager.get().openCpaTaskDetail(activity, taskInfos[0],taskInfos)
                            }
                            // set head
                            GlideEngine.createGlideEngine().loadImage(
                                requireActivity(),
                                taskInfos!![0].getTaskIcon(),
                                headerView.findViewById<CircleImageView>(R.id.img_head)
                            )
                            // set title
                            headerView.findViewById<TextView>(R.id.item_title).text =
                                taskInfos!![0].getTaskName()
                            // hide tag
                            headerView.findViewById<TextView>(R.id.item_tag_2).visibility = View.GONE
                            // set add
                            headerView.findViewById<TextView>(R.id.item_add).visibility = View.GONE
                            // set descrbe
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // The description is set only on API 24 and above; on older
                                // devices the layout's own text remains.
                                headerView.findViewById<TextView>(R.id.item_descrbe).text =
                                    Html.fromHtml(taskInfos!![0].getTaskIntroduce(), 0x0000003f)
                            }
                            // set money
                            headerView.findViewById<TextView>(R.id.item_add).visibility = View.GONE
                            headerView.findViewById<TextView>(R.id.item_price).text =
                                taskInfos!![0].priceDes
                            // Only the previous SDK header is removed here; a server header added
                            // by TasksObserver can stay alongside it.
                            sdkHeaderView?.let { adapter.removeHeaderView(it) }
                            sdkHeaderView = headerView
                            adapter.addHeaderView(headerView)
                        }
                    }
                }
            })
        })
    }

    // Completes the subject before anything else, so the SDK load is not blocked by the view check
    // or by list handling.
    inner class TasksObserver(private val subject: SingleSubject<Boolean>) :
        BaseObserver<RespDTO<List<DemoTaskData>>>() {
        override fun onNext(t: RespDTO<List<DemoTaskData>>) {
            subject.onSuccess(true)
            if (view == null) return
            view_init_loading.visibility = View.GONE
            btn_retry.visibility = View.GONE
            mRecylerview.visibility = View.VISIBLE
            if (t.data!!.isNotEmpty()) {
                // Page 1 replaces the adapter data and later pages append to it. An empty page
                // ends load more.
                if (page == 1){
                    adapter.setList(t.data!!)
                }else{
                    adapter.addData(t.data!!)
                }
                adapter.loadMoreModule.loadMoreComplete()
            }else{
                adapter.loadMoreModule.loadMoreEnd()
            }
            val data = t.data?.firstOrNull()

            // The header depends only on the first item of page 1: isPlaying == 1 adds a header,
            // and any other value removes all headers.
            if (data != null && page == 1) {
                if (data.isPlaying == 1) {
                    val headerView: View = layoutInflater.inflate(
                        R.layout.header_demo_task, mRecylerview, false
                    )
                    headerView.setOnClickListener(HeaderClickListener(data.taskId))
                    // set head
                    GlideEngine.createGlideEngine().loadImage(
                        activity!!,
                        data.appIcon,
                        headerView.findViewById<CircleImageView>(R.id.img_head)
                    )
                    // set title
                    headerView.findViewById<TextView>(R.id.item_title).text =
                        data.subtitle
                    // set cash
                    headerView.findViewById<TextView>(R.id.item_tag_1).text =
                        ("" + data.userCurrency + data.currencyName + "/" + "天")
                    // set remaining days
                    headerView.findViewById<TextView>(R.id.item_tag_2).text =
                        "可领" + data.remainDay + "天"
                    // set descrbe
                    headerView.findViewById<TextView>(R.id.item_descrbe).text =
                        data.taskDescription.toString()
                    // set money
                    headerView.findViewById<TextView>(R.id.item_price).text =
                        "" + data.totalReward + data.currencyName
                    // removeAllHeaderView also drops the SDK header, while sdkHeaderView still
                    // refers to it.
                    adapter.removeAllHeaderView()
                    adapter.addHeaderView(headerView)
                } else {
                    adapter.removeAllHeaderView()
                }
            }
            // page advances after every successful response, including empty ones: fetchData sets
            // 1, success makes it 2, and the next load more requests 2.
            page++
        }

        /**
         * Captures the task id, so the header opens the same web task detail, with mode 3, as an
         * item click.
         */
        inner class HeaderClickListener(private val taskId: Int) : View.OnClickListener {
            override fun onClick(v: View) {
                YwSDK_WebActivity.open(requireActivity(), taskId.toString(), 3)
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // page is not advanced here, so a load-more retry requests the same page again.
            subject.onSuccess(false)
            if (view == null) return
            adapter.loadMoreModule.loadMoreFail()
            btn_retry.visibility = View.VISIBLE
        }
    }
}
