/*
 * Shows a two-column list that mixes Moku sample tasks and ASO tasks, with an optional header for
 * a task already underway. fetchData shows the loading view and calls loadTasks, which asks
 * ApiDataHelper for the Moku list through a TaskListCallback. When that callback puts a value into
 * the shared SingleSubject, loadAsoTasks runs and puts the ASO tasks in front of the Moku items.
 * The adapter, the header and asoTaskList are shared state that TaskListCallback also changes.
 * onResume reloads both lists once the first load is done, and onDestroy closes the helper's
 * disposables.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.yj.mcsdk.SDKManager
import com.yj.mcsdk.module.aso.list.AsoTaskInfo
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.MoguAdapter
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.LoadingInitView
import com.zaltavia.view.MyButton

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.subjects.SingleSubject

class SearchTaskFragment : LazyLoadFragment() {

    companion object {
        @JvmStatic
        fun newInstance(param: String) = SearchTaskFragment().apply {
            // The string is stored in the arguments under the "param" key, so it survives when the
            // fragment is recreated.
            arguments = Bundle().apply { putString("param", param) }
        }
    }

    override fun getLayoutId(): Int = R.layout.findyr_fragment_crowdsourcing_task

    /**
     * The list is passed as parent only to resolve layout params; attachToRoot false leaves adding
     * the view to the caller.
     */
    private fun createHeaderView(): View = layoutInflater.inflate(R.layout.header_crowdsourcing, requireView().findViewById(R.id.mRecylerview), false)

    /**
     * Holds mixed items. TaskListCallback.setList replaces everything with ClientSampleTaskData,
     * then loadAsoTasks puts AsoTaskInfo items in front.
     */
    val adapter: MoguAdapter = MoguAdapter(ArrayList<Any>())

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(9f)))
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).adapter = adapter
        // The click is sent on by the item's runtime type, and positions of any other type do
        // nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (adapter.data[position] is ClientSampleTaskData) {
                MokuHelper.startMokuDetailActivity(activity, (adapter.data[position] as ClientSampleTaskData).taskDataId)
            } else if (adapter.data[position] is AsoTaskInfo) {
                // The whole current asoTaskList is passed along with the tapped item.
                SDKManager.get().openAsoTaskDetail(activity, adapter.data[position] as AsoTaskInfo, asoTaskList)
            }
        }
        // Retry goes through fetchData so the loading view shows again before the reload.
        requireView().findViewById<TextView>(R.id.btn_retry).setOnClickListener {
            fetchData()
        }
    }

    override fun fetchData() {
        requireView().findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.btn_retry).visibility = View.GONE
        loadTasks()
    }

    /**
     * Reloads only after isDataLoaded reports true, so the first load is left to the lazy-load
     * path.
     */
    override fun onResume() {
        super.onResume()

        if (isDataLoaded()) {
            loadTasks()
        }
    }

    //软件市场任务
    var asoTaskList: ArrayList<AsoTaskInfo> = ArrayList()
    /**
     * Kept so that the next ASO header can remove the previous one.
     */
    private var asoHeaderView: View? = null
    /**
     * Kept as a field so onDestroy can close its disposables.
     */
    var apiDataHelper: ApiDataHelper? = null
    /**
     * Loads Moku tasks first, and ASO tasks only after the callback fills request. If getInstance
     * or getTaskList throws, the exception is dropped, request stays empty and loadAsoTasks is not
     * called for that round.
     */
    @SuppressLint("CheckResult")
    fun loadTasks() {
        // TaskListCallback puts a Boolean here: true once a list is rendered, false on error. The
        // value is handed to loadAsoTasks through request.subscribe. A SingleSubject keeps only the
        // first value.
        val request = SingleSubject.create<Boolean>()
        //先请求莫古
        try {
            apiDataHelper = ApiDataHelper.getInstance(Utils.getAppContext())
            apiDataHelper?.getTaskList(Utils.getAppContext(), TaskListCallback(this, request))
        } catch (e: Exception) {

        }
        // Subscribing after the request is started still works, because a SingleSubject hands its
        // stored value to late subscribers.
        request.subscribe { it ->
            loadAsoTasks(it)
        }

    }

    /**
     * Runs after both Moku success and Moku error, since both true and false reach here.
     */
    private fun loadAsoTasks(fetchMoku: Boolean) {
        //ASO任务
        TokenManager.getUseID().toString().let { SDKManager.get().setUserId(it) }
        SDKManager.get().getAsoTaskList(object : SDKManager.AsoTaskListListener {
            override fun onLoaded(data: ArrayList<AsoTaskInfo>) {
                // An empty result changes nothing: the list, the header and asoTaskList keep their
                // previous state. Nothing is rendered once the fragment's view is gone.
                if (data.isNotEmpty() && view != null) {
                    asoTaskList = data
                    // Old ASO entries are dropped and the new ones are inserted at index 0. For
                    // example, [M1, M2, A1] with new [A2, A3] becomes [A2, A3, M1, M2].
                    adapter.data.removeAll { it is AsoTaskInfo }
                    adapter.data.addAll(0, data)
                    adapter.notifyDataSetChanged()
                    requireView().findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.btn_retry).visibility = View.GONE
                    // Only the first ASO task decides whether a header is shown.
                    var asoTaskInfo = asoTaskList[0]
                    if (asoTaskInfo.isUnderway) {
                        //已经申请过踩此任务
                        var view = layoutInflater.inflate(R.layout.header_crowdsourcing, requireView().findViewById(R.id.mRecylerview), false).apply {
                            //放弃任务按钮
                            findViewById<MyButton>(R.id.btn_giveup).visibility = View.GONE
                            findViewById<MyButton>(R.id.btn_to_complete).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // asoTaskList[0] is read when the click happens, so a later
                                    // load changes which task opens.
                                    SDKManager.get().openAsoTaskDetail(requireActivity(), asoTaskList[0], asoTaskList)
                                }
                            })
                            setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    SDKManager.get().openAsoTaskDetail(requireActivity(), asoTaskList[0], asoTaskList)
                                }
                            })
                            GlideEngine.createGlideEngine().loadImage(requireActivity(), asoTaskList[0].appIcon, findViewById<CircleImageView>(R.id.img_head))
                            findViewById<TextView>(R.id.item_title).text = asoTaskList[0].appName
                            findViewById<TextView>(R.id.item_descrbe).text = "剩"
                            findViewById<TextView>(R.id.item_descrbe_residue).text = asoTaskList[0].surplusCount.toString()
                            findViewById<TextView>(R.id.item_tag).text = asoTaskList[0].appMarketName
                            findViewById<TextView>(R.id.item_add).visibility = View.GONE
                            findViewById<TextView>(R.id.item_price).text = asoTaskList[0].priceDes
                        }
                        // The previous ASO header is removed first. TaskListCallback's removeAllHeaderView
                        // also drops this header.
                        asoHeaderView?.let { adapter.removeHeaderView(it) }
                        asoHeaderView = view
                        adapter.addHeaderView(view)
                    }

                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the helper's disposables so pending task-list work ends with the fragment.
        apiDataHelper?.closeDisposable()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
