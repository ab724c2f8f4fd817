/*
 * Animation.AnimationListener whose start, end and repeat callbacks all do nothing, for callers
 * that need a listener but no reaction.
 */
package com.zaltavia.module_news.taskcenter

import android.view.animation.Animation

class EmptyAnimationListener : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationRepeat(animation: Animation?) {

    }
}
