/*
 * A Runnable that sets the circular progress bar inside the given view to a fixed value.
 */
package com.zaltavia.module_video.view.timerReward

import android.view.View
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.module_video.R

internal class ProgressUpdater(
    private val view: View,
    private val progress: Float
) : Runnable {
    override fun run() {
        // toInt truncates, so 42.9f shows as 42; if the view has no progress child, nothing
        // happens.
        view
                .findViewById<CircleProgressBar>(R.id.progress)
                ?.setProgress(progress.toInt())
    }
}
