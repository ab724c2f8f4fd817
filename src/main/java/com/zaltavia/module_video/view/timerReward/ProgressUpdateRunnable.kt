/*
 * When run, looks up the CircleProgressBar with id progress inside the given view and sets its
 * value to the stored progress.
 */
package com.zaltavia.module_video.view.timerReward

import android.view.View
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.module_video.R

class ProgressUpdateRunnable(private val view: View, private val progress: Float) : Runnable {


    override fun run() {
        // toInt truncates toward zero, so 42.9 becomes 42; if the view has no such child, the safe
        // call skips the update.
        view.findViewById<CircleProgressBar>(R.id.progress)?.progress = progress.toInt()

    }

}
