package com.zaltavia.module_video.view.widgets

/** Page events of a RecyclerPagerView. */
interface OnPageStateChangedListener {
    /** The list settled on newPosition (the same as oldPosition when it settled back). */
    fun onPageChanged(oldPosition: Int, newPosition: Int)

    /** A fling is taking the list away from the current page. */
    fun onFlingToOtherPosition()

    /** The page at position left the window. */
    fun onPageDetachedFromWindow(position: Int)
}
