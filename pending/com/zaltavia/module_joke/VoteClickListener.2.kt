/*
 * Flips the cai flag kept on ContentDetailsActivity, updating the cai icon and count by one. If
 * zan was on, it also clears zan and lowers its count, so after a click the two are not both on.
 */
package com.zaltavia.module_joke

import android.view.View
import android.widget.ImageView
import android.widget.TextView

internal class VoteClickListener(
    private val caiImage: ImageView,
    private val caiText: TextView,
    private val zanImage: ImageView,
    private val zanText: TextView,
    private val activity: ContentDetailsActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 处理踩的逻辑
        if (!activity.caiChecked) {
            caiImage.setImageResource(R.mipmap.joke_icon_cai_on)
            caiText.text = (caiText.text.toString().trim().toInt() + 1).toString()
        } else {
            caiImage.setImageResource(R.mipmap.joke_icon_cai)
            caiText.text = (caiText.text.toString().trim().toInt() - 1).toString()
        }
        // The branch above read the flag before this flip: cai on with "5" ends off with "4". The
        // count text must parse as an integer or toInt throws.
        activity.caiChecked = !activity.caiChecked
        // 踩了之后取消点赞
        if (activity.zanChecked) {
            zanImage.setImageResource(R.mipmap.joke_icon_zan)
            zanText.text = (zanText.text.toString().trim().toInt() - 1).toString()
            activity.zanChecked = false
        }
    }
}
