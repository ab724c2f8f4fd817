/*
 * Binds review-list rows whose items may be MyTaskInfo, AuditMoguData or AuditYuWanData into the
 * item_audit layout, and picks which fields to show from each item's runtime type. The status
 * passed at construction sets one label that every row shares.
 */
package com.zaltavia.module_findyr.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yj.mcsdk.module.mytask.list.MyTaskInfo
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.AuditMoguData
import com.zaltavia.module_findyr.data.AuditYuWanData
import com.zaltavia.utils.picture.GlideEngine

class AuditAdapter(data: ArrayList<Any>, val status: Int) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_audit, data) {


    override fun convert(holder: BaseViewHolder, item: Any) {

        // Status 0 and status 1 each have their own label. Any other value, such as 2 or -1, falls
        // through to the third label.
        holder.setText(
            R.id.tv_task_ing,
            if (status == 0) "审核中" else if (status == 1) "已通过" else "未通过"
        )
        when (item) {
            is MyTaskInfo -> {
                GlideEngine.createGlideEngine().loadhead(
                    context,
                    item.appIcon,
                    holder.getView(R.id.img_head)
                )
                // MyTaskInfo rows hide the add and price views. The two audit-data branches below
                // show the tag only when type is non-empty, and they append 元 to the price.
                holder.setText(R.id.item_title, item.appName).setText(R.id.item_tag, item.notes)
                    .setGone(R.id.item_add, true).setGone(R.id.item_price, true)
            }
            is AuditMoguData -> {
                holder.setText(R.id.item_title, item.title).setText(R.id.item_tag, item.type)
                    .setGone(R.id.item_tag, TextUtils.isEmpty(item.type))
                    .setText(R.id.item_price, "${item.price}元")
            }
            is AuditYuWanData -> {

                holder.setText(R.id.item_title, item.title).setText(R.id.item_tag, item.type)
                    .setGone(R.id.item_tag, TextUtils.isEmpty(item.type))
                    .setText(
                        R.id.item_price, "${item.price}元"
                    )
            }
        }
    }
}
