/*
 * An update listener that acts only when the animation's fraction reaches exactly 1, and ignores
 * earlier frames. At that point it swaps the lottie animation back for the static package image,
 * writes the parent's wait and remaining counts into their labels, and restarts the control's
 * timer.
 */
package com.zaltavia.module_video.view.timerReward

import android.animation.ValueAnimator
import android.view.View

internal class LandScapeVideoRewardNewControlRewardAnimationListener(private val parent: LandScapeVideoRewardNewControlRewardAnimationState) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedFraction
        if (fraction == 1f) {
            parent.control.lottie_package?.visibility = View.GONE
            parent.control.iv_package?.visibility = View.VISIBLE
            parent.control.tv_wait_count?.text = parent.busData.wait_count.toString()
            parent.control.tv_today_remain_count?.text = parent.busData.wait_max_count.toString()
            parent.control.startTimer()
        }
    }
}
