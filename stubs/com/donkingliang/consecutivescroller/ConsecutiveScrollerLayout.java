// Stand-in for com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout (ConsecutiveScroller), no
// registry serves it: a vertical LinearLayout that keeps the listeners the code sets and scrolls a child
// to the top less an offset; it has no sticky headers, so the sticky listeners are never called.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class ConsecutiveScrollerLayout extends LinearLayout {
    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }

    public interface OnStickyChangeListener {
        void onStickyChange(View oldStickyView, View newStickyView);
    }

    public interface OnPermanentStickyChangeListener {
        void onStickyChange(List<View> stickyViews);
    }

    private OnScrollChangeListener scrollListener;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        scrollListener = listener;
    }

    public void setOnStickyChangeListener(OnStickyChangeListener listener) {
    }

    public void setOnPermanentStickyChangeListener(OnPermanentStickyChangeListener listener) {
    }

    public void scrollToChildWithOffset(View child, int offset) {
        int old = getScrollY();
        scrollTo(0, Math.max(0, child.getTop() - offset));
        if (scrollListener != null) {
            scrollListener.onScrollChange(this, getScrollY(), old, 0);
        }
    }
}
