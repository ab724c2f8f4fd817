/*
 * Flips the zan flag kept on ContentDetailsActivity, updating the zan icon and count by one. If
 * cai was on, it also clears cai and lowers its count, so after a click the two are not both on.
 */
package com.zaltavia.module_joke

import android.view.View
import android.widget.ImageView
import android.widget.TextView

internal class ZanTextClickListener(
    private val zanImage: ImageView,
    private val zanText: TextView,
    private val caiImage: ImageView,
    private val caiText: TextView,
    private val activity: ContentDetailsActivity
) : View.OnClickListener {
    override fun onClick(v: View) { // 处理点赞逻辑
        if (!activity.zanChecked) {
            zanImage.setImageResource(R.mipmap.joke_icon_zan_on)
            zanText.text = (zanText.text.toString().trim().toInt() + 1).toString()
        } else {
            zanImage.setImageResource(R.mipmap.joke_icon_zan)
            zanText.text = (zanText.text.toString().trim().toInt() - 1).toString()
        }
        // The branch above read the flag before this flip: zan on with "6" ends off with "5". The
        // count text must parse as an integer or toInt throws.
        activity.zanChecked = !activity.zanChecked
        // 如果名居然点赞了，那么不和谐的按钮就要关闭
        if (activity.caiChecked) {
            caiImage.setImageResource(R.mipmap.joke_icon_cai)
            caiText.text = (caiText.text.toString().trim().toInt() - 1).toString()
            activity.caiChecked = false
        }
    }
}
