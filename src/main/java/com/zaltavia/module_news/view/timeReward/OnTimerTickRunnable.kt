/*
 * Runnable that writes one stored progress value into the circular progress bar found inside the
 * given view.
 */
package com.zaltavia.module_news.view.timeReward

import android.view.View
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.module_news.R

class OnTimerTickRunnable(private val view: View, private val progress: Float) : Runnable {
    override fun run() {
        // The fraction is dropped, so 42.9 shows as 42; if the view has no such bar, nothing
        // happens.
        view.findViewById<CircleProgressBar>(R.id.progress)?.progress = progress.toInt()
    }
}
