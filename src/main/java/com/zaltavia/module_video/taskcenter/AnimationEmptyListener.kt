/*
 * No-op Animation.AnimationListener for callers that need a listener but react to no animation
 * event.
 */
package com.zaltavia.module_video.taskcenter

import android.view.animation.Animation

class AnimationEmptyListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}
}
