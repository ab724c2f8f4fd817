/*
 * Toggles the zan state stored on ContentDetailsActivity by swapping the zan icon and moving its
 * count by one. If cai was on, it switches cai off and lowers its count, so after a click zan and
 * cai are not both on.
 */
package com.zaltavia.module_joke

import android.view.View
import android.widget.ImageView
import android.widget.TextView

internal class ZanClickListener(
    private val zanImage: ImageView,
    private val zanText: TextView,
    private val caiImage: ImageView,
    private val caiText: TextView,
    private val activity: ContentDetailsActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 处理点赞逻辑
        if (!activity.zanChecked) {
            zanImage.setImageResource(R.mipmap.joke_icon_zan_on)
            zanText.text = (zanText.text.toString().trim().toInt() + 1).toString()
        } else {
            zanImage.setImageResource(R.mipmap.joke_icon_zan)
            zanText.text = (zanText.text.toString().trim().toInt() - 1).toString()
        }
        // The flip follows the branch, which read the old state: zan off with "10" ends on with
        // "11". Count text that is not an integer makes toInt throw.
        activity.zanChecked = !activity.zanChecked
        // 如果名居然点赞了，那么不和谐的按钮就要关闭
        if (activity.caiChecked) {
            caiImage.setImageResource(R.mipmap.joke_icon_cai)
            caiText.text = (caiText.text.toString().trim().toInt() - 1).toString()
            activity.caiChecked = false
        }
    }
}
