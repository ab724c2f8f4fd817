/*
 * A single shared click listener whose onClick does nothing on any click.
 */
package com.zaltavia.module_video.view.timerReward

import android.view.View

internal object AttachClickListener : View.OnClickListener {
    override fun onClick(v: View?) = Unit
}
