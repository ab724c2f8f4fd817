/*
 * Shows TaskCenterInfoNewData.Recommend tasks in item_recommend_task rows, where each row's button
 * either opens the task or claims its reward. bindItem fills the icon, name, reward-unit icon and
 * reward text, then uses has_complete to choose the button's background, label and click handler.
 * A claim goes through completeRecommendTask, which builds and signs a JSON body and posts it with
 * this adapter's CommonService. On a response it asks the TaskCenterViewModel passed in at
 * construction to reload the task center.
 */
package com.zaltavia.module_task.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.CompleteRecommendTaskDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.sdk.ModuleRouter
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.MediaType
import okhttp3.RequestBody

class RecommendTaskAdapter(
    data: ArrayList<TaskCenterInfoNewData.Recommend>,
    mViewModel: TaskCenterViewModel
) :
    BaseQuickAdapter<TaskCenterInfoNewData.Recommend, BaseViewHolder>(
        R.layout.item_recommend_task,
        data
    ) {

    /**
     * Created once per adapter from the shared Retrofit instance and reused for every claim
     * request.
     */
    private val commonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    private var viewModel: TaskCenterViewModel? = mViewModel

    override fun convert(holder: BaseViewHolder, item: TaskCenterInfoNewData.Recommend) {
        bindItem(holder, item)
    }

    @SuppressLint("SetTextI18n")
    protected fun bindItem(holder: BaseViewHolder, item: TaskCenterInfoNewData.Recommend) {
        val ivRecommendTaskIcon = holder.getView<ImageView>(R.id.iv_recommend_task_icon)
        val ivRecommendTaskUnit = holder.getView<ImageView>(R.id.iv_recommend_task_unit)
        val tvRecommendTaskTitle = holder.getView<TextView>(R.id.tv_recommend_task_title)
        val tvRecommendTaskBalance = holder.getView<TextView>(R.id.tv_recommend_task_balance)
        val llRecommendTask = holder.getView<LinearLayout>(R.id.ll_recommend_task)
        val tvRecommendTaskComplete = holder.getView<TextView>(R.id.tv_recommend_task_complete)

        Glide.with(ivRecommendTaskIcon).load("http://upload.example/" + item.img).into(ivRecommendTaskIcon)
        tvRecommendTaskTitle.text = item.name

        // Only is_coin == 1 shows the coin icon; every other value, 0 included, falls through to
        // the balance icon.
        if (item.is_coin == 1) {
            Glide.with(ivRecommendTaskUnit).load(R.drawable.dialog_acquire_coins_coin)
                .into(ivRecommendTaskUnit)
        } else {
            Glide.with(ivRecommendTaskUnit).load(R.drawable.dialog_acquire_coins_balance)
                .into(ivRecommendTaskUnit)
        }

        // recommend_txt is shown after a plus sign, so "5" is displayed as "+5".
        tvRecommendTaskBalance.text = "+${item.recommend_txt}"

        // Both branches set the background, the label and the listener, so a recycled row keeps
        // none of these from its previous item.
        if (item.has_complete) {
            // 去领奖
            llRecommendTask.setBackgroundResource(R.drawable.shape_newer_task)
            tvRecommendTaskComplete.text = "领奖励"
            llRecommendTask.setOnClickListener {
                // Only the item's index goes into the claim request.
                completeRecommendTask(CompleteRecommendTaskDataReq(item.index))
            }
        } else {
            llRecommendTask.setBackgroundResource(R.drawable.shape_base_task)
            tvRecommendTaskComplete.text = "去完成"
            llRecommendTask.setOnClickListener {
                ModuleRouter.navigate(item.jump_url)
            }
        }
    }

    private fun completeRecommendTask(dataReq: CompleteRecommendTaskDataReq) {
        // params is the serialized request string, and it serves as both the request body and the
        // input to the signature.
        val params = RetrofitManager.getInstance().getParams(dataReq)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign is MD5Coder.encode of params with its character count appended; for example, a
        // 10-character params is hashed as params followed by "10".
        val sign = MD5Coder.encode(params + params.length)
        // The request passes through the shared scheduler and exception transformers before
        // subscribing, and only onNext is overridden here.
        commonService.completeRecommendTask(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                    // A response triggers a full task center reload rather than an update of this
                    // row alone; nothing happens if viewModel is null.
                    viewModel?.loadTaskCenter()
                }
            })
    }
}
