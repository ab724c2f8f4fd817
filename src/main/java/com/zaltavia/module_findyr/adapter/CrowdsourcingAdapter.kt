/*
 * Shows paged search records in the item_crowdsourcing layout, with load-more support from
 * LoadMoreModule. convert hands each record to bindRecord, which shortens the completed and
 * remaining counts, loads the user icon, fills the text fields, scales the amount for display and
 * picks a type icon from typeId.
 */
package com.zaltavia.module_findyr.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.ZqlSearchData
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.picture.GlideEngine

class CrowdsourcingAdapter(data: ArrayList<ZqlSearchData.Records>) :
    BaseQuickAdapter<ZqlSearchData.Records, BaseViewHolder>(
        R.layout.item_crowdsourcing,
        data
    ), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ZqlSearchData.Records) {
        bindRecord(holder, item)
    }

    protected fun bindRecord(holder: BaseViewHolder, item: ZqlSearchData.Records) {
        // The 10000 test runs first, so large counts get the W suffix, counts from 1000 to 9999
        // get K, and smaller ones are shown as they are. For example, 12345 becomes 12345 / 10000
        // = 1.2345, which is passed to ArithUtils.round with one decimal and then suffixed with W.
        val finished =
            if (item.completeCount.toInt() >= 10000) "${ArithUtils.round(
                item.completeCount.toDouble() / 10000,
                1
            )}W" else if (item.completeCount.toInt() >= 1000) "${ArithUtils.round(
                item.completeCount.toDouble() / 1000,
                1
            )}K" else item.completeCount
        // The remaining count uses the same thresholds: 2500 becomes 2500 / 1000 = 2.5 with the K
        // suffix, while 800 stays unformatted.
        val notfinished =
            if (item.remainderCount.toInt() >= 10000) "${ArithUtils.round(
                item.remainderCount.toDouble() / 10000,
                1
            )}W" else if (item.remainderCount.toInt() >= 1000) "${ArithUtils.round(
                item.remainderCount.toDouble() / 1000,
                1
            )}K" else item.remainderCount
        GlideEngine.createGlideEngine().loadImage(
            context,
            item.userIco,
            holder.getView(R.id.img_head)
        )
        // notfinished may be the raw remainderCount rather than a String, which is why it goes
        // through toString before setText. The completed count is placed inside the description
        // text.
        holder.setText(R.id.item_title, item.title)
            .setText(R.id.item_descrbe, "${finished}人已赚  剩 ")
            .setText(R.id.item_descrbe_residue, notfinished.toString())
            .setText(R.id.item_tag, item.tagName)
            .setText(
                R.id.item_price,
                "${ArithUtils.formatTwo(ArithUtils.div(item.amount.toDouble(), 100.00))}元"
            )

        // typeId is compared as a string, so only the listed codes get an icon. The else branch
        // clears the image so that a recycled view does not keep the icon of an earlier record
        // with a different type.
        when (item.typeId) {
            "0" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_shim)
            "1" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_zhuce)
            "2" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_toup)
            "3" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_guanz)
            "4" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_liul)
            "5" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_zhuanf)
            "6" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_xiaz)
            "7" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_fat)
            "8" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_pinl)
            "9" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_gaoj)
            "10" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_dians)
            "11" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_qit)
            "16" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_ted)
            "17" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_knaj)
            "18" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_zhul)
            "20" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_baoh)
            "21" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_beik)
            "200" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_weix)
            "60" -> (holder.getView<ImageView>(R.id.item_type)).setImageResource(R.mipmap.findyr_icon_zhongb)
            else -> (holder.getView<ImageView>(R.id.item_type)).setImageDrawable(null)
        }
    }

}
