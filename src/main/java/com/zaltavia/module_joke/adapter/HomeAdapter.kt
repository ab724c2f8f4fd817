/*
 * Binds feed items into rows with an avatar, the login, counts, a date, collapsible text and
 * optional images, and supports paged loading through LoadMoreModule. bindItem writes any missing
 * counts or date onto the item itself, so a recycled and rebound row keeps the same values.
 * Depending on the format, a row shows a single image or a nested three-column grid driven by
 * ImgAdapter, whose touches are relayed to the row.
 */
package com.zaltavia.module_joke.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_joke.R
import com.zaltavia.module_joke.data.Item
import com.zaltavia.utils.DateUtil
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.expandtextview.ExpandTextView

import java.util.Calendar
import java.util.Date

class HomeAdapter(data: ArrayList<Item>) : BaseQuickAdapter<Item, BaseViewHolder>(R.layout.joke_item_home,data),
    LoadMoreModule {
    init {
        // Taps on these four views go to the adapter's child click listener rather than to the row
        // click.
        addChildClickViewIds(R.id.img_zan,R.id.tv_zan,R.id.img_cai, R.id.tv_cai)
    }
    override fun convert(holder: BaseViewHolder, item: Item) {
        bindItem(holder,item)
    }

    @SuppressLint("ClickableViewAccessibility")
    protected fun bindItem(holder: BaseViewHolder, item: Item) {
        GlideEngine.createGlideEngine().loadImage(
            context, item.user.medium, holder.getView(
                R.id.item_head)
        )
        // Missing counts are filled with random values, all inclusive: zan 100 to 1000, cai 10 to
        // 100, comment 10 to 150.
        if (TextUtils.isEmpty(item.zan)) {
            val random = (100..1000).random()
            item.zan = random.toString()
        }
        if (TextUtils.isEmpty(item.cai)) {
            val random = (10..100).random()
            item.cai = random.toString()
        }
        if (TextUtils.isEmpty(item.comment)) {
            val random = (10..150).random()
            item.comment = random.toString()
        }
        if (TextUtils.isEmpty(item.time)) {
            // A missing date steps back one day for every eight rows from today. Position 17 gives
            // 17 / 8 = 2, so two days ago, formatted as MMdd. NO_POSITION (-1) divides to 0 and
            // yields today.
            val mDate = DateUtil.formatDate(
                DateUtil.addAndSubtractDate(-(holder.adapterPosition / 8), Date(), Calendar.DATE),
                DateUtil.FormatType.MMdd
            )
            item.time = mDate
        }
        holder.setText(R.id.item_name, item.user.login)
            .setText(R.id.item_comment, item.comment)
            .setText(R.id.tv_zan, item.zan)
            .setText(R.id.tv_cai, item.cai)
            .setText(R.id.item_time, item.time)
            .setImageResource(
                R.id.img_zan,
                if (item.iszan) R.mipmap.joke_icon_zan_on else R.mipmap.joke_icon_zan
            )
            .setImageResource(
                R.id.img_cai,
                if (item.iscai) R.mipmap.joke_icon_cai_on else R.mipmap.joke_icon_cai
            )
        val textView = holder.getView<ExpandTextView>(R.id.txt_content)
        // ExpandTextView is given its width, the screen width minus 32dp, and a three-line limit
        // before the text is set through setCloseText.
        textView.initWidth(ScreenUtils.getScreenWidth() - DensityUtils.dp2px(32f))
        textView.setMaxLines(3)
        textView.setCloseText(item.content)
        // Only these three formats show content in the two image views. Any other value hides
        // both.
        when (item.format) {
            "word" -> holder.setGone(R.id.item_img, true).setGone(R.id.item_rv_img, true)
            "image" -> {
                GlideEngine.createGlideEngine().loadImage(
                    context, item.high_url, holder.getView(
                        R.id.item_img)
                )
                holder.setGone(R.id.item_img, false).setGone(R.id.item_rv_img, true)
            }
            "multi" -> {
                val recyclerView = holder.getView<RecyclerView>(R.id.item_rv_img)
                // A new layout manager and ImgAdapter are set on each bind, so the grid always
                // shows the current item's attachments.
                recyclerView.layoutManager = GridLayoutManager(context, 3)
                // Recycled holders already carry the spacing decoration. Adding it again would
                // stack another 5dp gap each time the row is rebound.
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(
                        GridItemDecoration(
                            3,
                            DensityUtils.dp2px(5f)
                        )
                    )
                }
                val imgAdapter = ImgAdapter(item.attachments)
                recyclerView.adapter = imgAdapter
                recyclerView.setOnTouchListener(TouchForwardListener(holder))
                holder.setGone(R.id.item_img, true).setGone(R.id.item_rv_img, false)
            }
            else -> holder.setGone(R.id.item_img, true).setGone(R.id.item_rv_img, true)
        }
    }

    /**
     * 把触摸事件转发给条目的 itemView
     */
    class TouchForwardListener internal constructor(private val holder: BaseViewHolder)
        : View.OnTouchListener {
        /**
         * Returning false leaves the event unconsumed, so the nested RecyclerView still handles it
         * after the row has seen it.
         */
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            holder.itemView.onTouchEvent(event)
            return false
        }
    }
}
