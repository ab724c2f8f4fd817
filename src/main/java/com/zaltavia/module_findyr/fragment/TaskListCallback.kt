/*
 * Receives the Moku task-list result for SearchTaskFragment and renders it into the fragment's
 * adapter. Each outcome first puts a Boolean into the shared SingleSubject, which lets the
 * fragment go on to load ASO tasks, and only then checks whether the view still exists. On success
 * the list is replaced and, when the first task has an apply record with status 0, one header for
 * that task is built. Otherwise all headers are cleared.
 */
package com.zaltavia.module_findyr.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.LoadingInitView
import com.zaltavia.view.MyButton

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.subjects.SingleSubject

/**
 * Keeps the fragment so it can reach its adapter and views, and so the click listeners can reach
 * its activity.
 */
class TaskListCallback(val fragment: SearchTaskFragment, private val subject: SingleSubject<Boolean>) :
        ApiDataCallBack<Any?>() {


    /**
     * The untyped result is cast to a nullable list of ClientSampleTaskData.
     */
    override fun success(taskType: Int, t: Any?) {
        renderTaskList(taskType, t as List<ClientSampleTaskData>?)
    }

    override fun error(errorCode: Int, errorDesc: String?) {
        // false is sent before the view check, so ASO loading still runs when the view is gone.
        subject.onSuccess(false)
        if (fragment.view == null) return
        fragment.requireView().findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.GONE
        fragment.requireView().findViewById<TextView>(R.id.btn_retry).visibility = View.VISIBLE
    }

    fun renderTaskList(taskType: Int, t: List<ClientSampleTaskData>?) {

        // true is sent before any rendering. A SingleSubject keeps only the first value, so later
        // calls on it are ignored.
        subject.onSuccess(true)

        // Nothing is rendered once the fragment's view is gone.
        if (fragment.view == null) return

        // setList replaces all adapter data, including any ASO items added earlier. loadAsoTasks
        // puts them back after this.
        fragment.adapter.setList(t)

        // When the list is null or empty, header handling is skipped and existing headers stay.
        if (t?.getOrNull(0) != null) {
            var taskInfo0: ClientSampleTaskData? = t?.getOrNull(0)
            if (taskInfo0?.taskDataApplyRecord != null) {
                val taskDataApplyRecord = taskInfo0?.taskDataApplyRecord
                if (taskDataApplyRecord?.status != null && taskDataApplyRecord?.status == 0) {
                    //已经申请过踩此任务
                    var view = fragment.layoutInflater.inflate(R.layout.header_crowdsourcing, fragment.requireView().findViewById(R.id.mRecylerview), false).apply {
                        //放弃任务按钮
                        findViewById<MyButton>(R.id.btn_giveup).visibility = View.GONE
                        // The id is captured when the header is built, so both listeners open this
                        // task.
                        val taskDataId = taskInfo0?.taskDataId
                        findViewById<MyButton>(R.id.btn_to_complete).setOnClickListener(MokuDetailClickListener(taskDataId, this@TaskListCallback))
                        setOnClickListener(MokuDetailItemClickListener(taskDataId, this@TaskListCallback))
                        GlideEngine.createGlideEngine().loadImage(fragment.activity!!, taskInfo0?.icon, findViewById<CircleImageView>(R.id.img_head))
                        findViewById<TextView>(R.id.item_title).text = taskInfo0?.showName
                        findViewById<TextView>(R.id.item_descrbe).text = "剩"
                        // Throws if surplusNum is null. Otherwise the count is shown as an Int.
                        findViewById<TextView>(R.id.item_descrbe_residue).text = "${taskInfo0?.surplusNum!!.toInt()}"
                        findViewById<TextView>(R.id.item_tag).text = if (TextUtils.isEmpty(taskInfo0?.desc)) {
                            ""
                        } else {
                            taskInfo0?.desc
                        }
                        findViewById<TextView>(R.id.item_tag).visibility = if (TextUtils.isEmpty(taskInfo0?.desc)) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        // Joins amount and currency name. For example, "1.5" and "X" give "1.5X",
                        // and a null part prints as "null".
                        findViewById<TextView>(R.id.item_price).text = "${taskInfo0?.showMoney}${taskInfo0?.cybermoneyName}"
                    }

                    // All headers are cleared first so only this one remains. This also removes
                    // the fragment's ASO header.
                    fragment.adapter.removeAllHeaderView()
                    fragment.adapter.addHeaderView(view)
                } else {
                    //清除顶部为0的任务（必须调，否则首次有任务，当再刷新不再有任务首条返回状态不为0时，依旧会显示首条任务，因为上次header并未被移除缓存之前的状态为0）
                    fragment.adapter.removeAllHeaderView()
                }
            } else {
                //清除顶部为0的任务（必须调，否则首次有任务，当再刷新不再有任务首条返回状态不为0时，依旧会显示首条任务，因为上次header并未被移除缓存之前的状态为0）
                fragment.adapter.removeAllHeaderView()
            }
        }

        // Reached whenever the view exists, whether or not a header was built, and switches from
        // loading to the list.
        fragment.requireView().findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.GONE
        fragment.requireView().findViewById<TextView>(R.id.btn_retry).visibility = View.GONE
        fragment.requireView().findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.VISIBLE
    }
}
