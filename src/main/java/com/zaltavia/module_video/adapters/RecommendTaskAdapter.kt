package com.zaltavia.module_video.adapters

import android.widget.ImageView
import android.widget.LinearLayout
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
import com.zaltavia.module_video.R
import com.zaltavia.module_video.taskcenter.TaskCenterDialog
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Today's recommended tasks in the video task centre: a done task is claimed here (the dialog then
 * reloads), an open one opens its screen through RecommendTaskClickListener.
 */
class RecommendTaskAdapter(data: ArrayList<TaskCenterInfoNewData.Recommend>, private val dialog: TaskCenterDialog) :
    BaseQuickAdapter<TaskCenterInfoNewData.Recommend, BaseViewHolder>(R.layout.item_recommend_task, data) {

    private val commonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    override fun convert(holder: BaseViewHolder, item: TaskCenterInfoNewData.Recommend) {
        val icon = holder.getView<ImageView>(R.id.iv_recommend_task_icon)
        Glide.with(icon).load("http://upload.example/" + item.img).into(icon)
        holder.setText(R.id.tv_recommend_task_title, item.name)
        holder.setText(R.id.tv_recommend_task_balance, "+" + item.recommend_txt)
        holder.setImageResource(R.id.iv_recommend_task_unit,
            if (item.is_coin == 1) R.drawable.dialog_acquire_coins_coin else R.drawable.dialog_acquire_coins_balance)
        val row = holder.getView<LinearLayout>(R.id.ll_recommend_task)
        if (item.has_complete) {
            holder.setText(R.id.tv_recommend_task_complete, "领奖励")
            row.setOnClickListener { complete(item) }
        } else {
            holder.setText(R.id.tv_recommend_task_complete, "去完成")
            row.setOnClickListener(RecommendTaskClickListener(item))
        }
    }

    private fun complete(item: TaskCenterInfoNewData.Recommend) {
        val params = RetrofitManager.getInstance().getParams(CompleteRecommendTaskDataReq(item.index))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        commonService.completeRecommendTask(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                    dialog.loadTaskCenterInfo(context)
                }
            })
    }
}
