/*
 * Smoothly scrolls a RecyclerView so that a target position ends up aligned to the top of the
 * list. A target before the first visible child is scrolled to directly. A visible target is
 * scrolled by its child's top offset. A target past the last visible child takes two steps:
 * smoothScrollToPosition first brings it on screen, then the shared scroll listener, once
 * scrolling goes idle, calls smoothMoveToPosition again so the visible-item branch aligns it. The
 * pending target and flag are fields of the singleton, so they are shared by every RecyclerView
 * passed in.
 */
package com.zaltavia.utils.recylerview

import androidx.recyclerview.widget.RecyclerView

object RecylerViewUtils {
    private var mToPosition = 0
    private var mShouldScroll: Boolean = false
    /**
     * Fires the deferred second step only once. The flag is cleared before re-entering, so the
     * follow-up call cannot trigger itself again unless it lands in the off-screen branch once
     * more.
     */
    private val mScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                mShouldScroll = false
                smoothMoveToPosition(recyclerView, mToPosition)
            }
        }
    }
    fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        var firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        var lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1))
        if (position < firstItem) {
            //如果目标项位于第一项之前，则在RecyclerView中直接滚动到该项
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            //要跳转的项已经在屏幕中可见项了，直接计算滑动距离
            val movePosition = position - firstItem
            // Example: firstItem 5 and position 7 give child index 2. If its top is 300 px, the
            // list scrolls up 300 px and item 7 sits at the top.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                val childAt = mRecyclerView.getChildAt(movePosition)
                mRecyclerView.smoothScrollBy(0, childAt.getTop())
            }
        } else {
            //要跳转的项还在屏幕中不可见，首先要直接跳到该项，并记录目标位置
            mRecyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll = true
            // Removing before adding keeps this single listener from being registered twice on the
            // same RecyclerView across repeated calls.
            mRecyclerView.removeOnScrollListener(mScrollListener)
            mRecyclerView.addOnScrollListener(mScrollListener)
        }
    }
}
