/*
 * Binds each Step into an item_new_task row. convert hands every row to bindTask, which sets the
 * texts, the row edges, a progress bar, the action label with its colour and arrow, and freshly
 * inflated tag views. For steps 4, 6, 8 and 10 the label depends on the item's can_complete flag.
 * For the other step ids it depends on cached WatchPrefs flags. The arrow and the final colour are
 * chosen afterwards, by reading the label back from its view.
 */
package com.zaltavia.module_findyr.adapter

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.Step
import com.zaltavia.module_findyr.prefs.WatchPrefs

class NewTaskAdapter(data:  ArrayList<Step>): BaseQuickAdapter<Step,BaseViewHolder>(R.layout.item_new_task, data) {
    override fun convert(helper: BaseViewHolder, item: Step) {
        bindTask(helper, item)
    }

    protected fun bindTask(holder: BaseViewHolder, item: Step) {
        // The first row hides item_view_1 and the last row hides item_view_3, by comparing the
        // adapter position with the data size. Only steps 4, 6, 8 and 10 show the progress box.
        holder!!.setVisible(R.id.item_view_1, if (holder!!.adapterPosition == 0) false else true)
            .setVisible(R.id.item_view_3, if (holder!!.adapterPosition == data.size - 1) false else true)
            .setText(R.id.item_view_2, item?.step_id)
            .setText(R.id.item_title, item?.title)
            .setText(R.id.item_time, item?.prompt)
            .setVisible(R.id.item_right, !item.has_complete)
            .setVisible(R.id.box_progress, if(item.step_id=="4"||item.step_id=="6"||item.step_id=="8"||item.step_id=="10") true else false)
            .setText(R.id.tv_progress, item.progress)
            .setTextColor(R.id.item_type,if(item.has_complete) Color.parseColor("#A7A7A7") else Color.parseColor("#FC2A2A") )
        // progress is stored as "current/max"
        if(!TextUtils.isEmpty(item.progress)){
            // Progress must be two integers around a slash, so "3/10" gives max 10 and progress 3.
            // Max is set first because ProgressBar clamps progress to the current max, and a
            // recycled bar could still hold a smaller one.
            holder.getView<ProgressBar>(R.id.progress).max=item.progress.split("/")[1].toInt()
            holder.getView<ProgressBar>(R.id.progress).progress=item.progress.split("/")[0].toInt()
        }
        // A completed step reads "已完成". Otherwise the row reads "领取" when its flag is true, or "+"
        // and the price when it is false. The video icon shows for steps 1, 3, 5, 7 and 9.
        when (item.step_id) {
            "1" -> holder.setText(R.id.item_type, if(item.has_complete) "已完成" else if (WatchPrefs.isWatch1Cache) "领取" else "+" + item.price)
                .setGone(R.id.item_iv_video,false)
            "2" -> holder.setText(R.id.item_type, if(item.has_complete) "已完成" else if (WatchPrefs.isWatch2Cache) "领取" else "+" + item.price)
                .setGone(R.id.item_iv_video,true)
            "3" -> holder.setText(R.id.item_type, if(item.has_complete) "已完成" else if (WatchPrefs.isWatch3Cache) "领取" else "+" + item.price)
                .setGone(R.id.item_iv_video,false)
            "4","6","8","10" -> holder.setText(R.id.item_type, if(item.has_complete) "已完成" else if (item.can_complete!!) "领取" else "+" + item.price)
                .setGone(R.id.item_iv_video,true)
            "5" -> holder.setText(R.id.item_type, if(item.has_complete) "已完成" else if (WatchPrefs.isWatch5Cache) "领取" else "+" + item.price)
                .setGone(R.id.item_iv_video,false)
            "7" -> holder.setText(R.id.item_type, if(item.has_complete) "已完成" else if (WatchPrefs.isWatch7Cache) "领取" else "+" + item.price)
                .setGone(R.id.item_iv_video,false)
            "9" -> holder.setText(R.id.item_type, if(item.has_complete) "已完成" else if (WatchPrefs.isWatch9Cache) "领取" else "+" + item.price)
                .setGone(R.id.item_iv_video,false)
        }

        // A "领取" label gets the blue arrow and blue text, which overrides the colour set above.
        // Any other label gets the red arrow, with grey or red text depending on completion.
        if (holder.getView<TextView>(R.id.item_type).text == "领取") {
            Glide.with(holder.getView<View>(R.id.item_right)!!).load(R.mipmap.findyr_icon_blue_next).into(holder.getView<ImageView>(R.id.item_right))
            holder.setTextColor(R.id.item_type, Color.parseColor("#2088FE"))
        } else {
            Glide.with(holder.getView<View>(R.id.item_right)!!).load(R.mipmap.findyr_icon_red_next).into(holder.getView<ImageView>(R.id.item_right))
            holder.setTextColor(R.id.item_type, if(item.has_complete) Color.parseColor("#A7A7A7") else Color.parseColor("#FC2A2A"))
        }


        // Rows are recycled, so the old tags are cleared first. Otherwise tags from an earlier
        // step would pile up.
        holder.getView<LinearLayout>(R.id.item_tags).removeAllViews()
        for ( tags in item.tags){
            // This cast needs the adapter's context to be an Activity.
            val view = (context as Activity).layoutInflater.inflate(R.layout.item_new_task_tag,holder.getView<LinearLayout>(R.id.item_tags), false)
            view.findViewById<TextView>(R.id.item_tag).text = tags.txt
            holder.getView<LinearLayout>(R.id.item_tags).addView(view)
        }
    }


}
