/*
 * Binds each BellsData row to the bells_item_home layout and loads its HeadUrl image through
 * GlideEngine. The select, isplay and like flags choose the background, the icons and whether the
 * action box shows. Taps on the like button and the three ring buttons come back as child clicks,
 * so the caller must change those flags and refresh the row.
 */
package com.zaltavia.module_bells.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.utils.picture.GlideEngine

class BellsHomeAdapter(data: ArrayList<BellsData>) :
    BaseQuickAdapter<BellsData, BaseViewHolder>(R.layout.bells_item_home, data) {
    init {
        // Only ids registered here reach the child-click listener; a button left out gives no
        // callback.
        addChildClickViewIds(R.id.img_like, R.id.btnRing, R.id.btnAlarmRing, R.id.btnSMSRing)
    }

    override fun convert(holder: BaseViewHolder, item: BellsData) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: BellsData) {
        GlideEngine.createGlideEngine()
            .loadImage(context, item.HeadUrl, holder.getView<ImageView>(R.id.img_cover))

        holder.setBackgroundResource(
            R.id.item_bg,
            if (item.select) R.drawable.bg_15dp_red else R.drawable.bg_15dp_white
        )
            .setImageResource(
                R.id.img_play,
                if (!item.isplay) R.mipmap.bells_icon_play else R.mipmap.bells_icon_stop
            )
            .setImageResource(
                R.id.img_like,
                if (item.like) R.mipmap.bells_icon_like_on else R.mipmap.bells_icon_like_def
            )
            .setGone(R.id.box_ll, !item.select)
            .setText(R.id.item_name, item.Name)
            .setText(R.id.item_aurth, item.Artist)
            .setText(R.id.item_describe, item.PlayCnt + "   " + item.Duration + "秒")
    }

}
