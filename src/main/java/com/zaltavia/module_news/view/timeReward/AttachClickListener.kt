/*
 * Provides one shared click listener object whose onClick takes no action at all.
 */
package com.zaltavia.module_news.view.timeReward

import android.view.View

internal object AttachClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
