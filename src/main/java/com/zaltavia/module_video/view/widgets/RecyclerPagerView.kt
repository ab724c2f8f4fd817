package com.zaltavia.module_video.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** A vertical RecyclerView that snaps one full page at a time and reports its page changes. */
class RecyclerPagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private val snapHelper = PagerSnapHelper()
    private val listeners = arrayListOf<OnPageStateChangedListener>()
    private var currentPosition = 0

    init {
        snapHelper.attachToRecyclerView(this)
    }

    fun addOnPageChangedListener(listener: OnPageStateChangedListener) {
        listeners.add(listener)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != SCROLL_STATE_IDLE) return
        val snapView = layoutManager?.let { snapHelper.findSnapView(it) } ?: return
        val position = getChildAdapterPosition(snapView)
        if (position == NO_POSITION) return
        val old = currentPosition
        currentPosition = position
        listeners.forEach { it.onPageChanged(old, position) }
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        val flung = super.fling(velocityX, velocityY)
        if (flung) listeners.forEach { it.onFlingToOtherPosition() }
        return flung
    }

    override fun onChildDetachedFromWindow(child: View) {
        super.onChildDetachedFromWindow(child)
        val position = getChildAdapterPosition(child)
        if (position != NO_POSITION) listeners.forEach { it.onPageDetachedFromWindow(position) }
    }
}
