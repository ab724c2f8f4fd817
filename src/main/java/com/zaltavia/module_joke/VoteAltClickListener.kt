package com.zaltavia.module_joke

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Handles a tap on the "cai" vote. It toggles that vote, and it also withdraws any "zan" vote, so
 * the two votes never stay checked together.
 */
class VoteAltClickListener(
    private var caiIcon: ImageView,
    private var caiText: TextView,
    private var zanIcon: ImageView,
    private var zanText: TextView,
    private var activity: ContentDetailsActivity
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // The icon and the count are both chosen from the old caiChecked value, so the flag must
        // only be flipped after them.
        if (activity.caiChecked) caiIcon.setImageResource(R.mipmap.joke_icon_cai) else caiIcon.setImageResource(
            R.mipmap.joke_icon_cai_on
        )
        // The count is read back from the TextView, so it must hold a plain integer, or toInt()
        // throws NumberFormatException.
        caiText.text = if (activity.caiChecked) (caiText.text.toString().trim()
            .toInt() - 1).toString() else (caiText.text.toString().trim().toInt() + 1).toString()
        activity.caiChecked = !activity.caiChecked
        if (activity.zanChecked) {
            zanIcon.setImageResource(R.mipmap.joke_icon_zan)
            zanText.text =
                (zanText.text.toString().trim().toInt() - 1).toString()
            activity.zanChecked = false
        }
    }

}
