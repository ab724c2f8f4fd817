// Stand-in for com.donkingliang.consecutivescroller.ConsecutiveViewPager (ConsecutiveScroller), no registry serves it: a plain ViewPager; setAdjustHeight(h) makes it as tall as its parent less h (the sticky bar above it).
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ConsecutiveViewPager extends ViewPager {
    public ConsecutiveViewPager(Context context) {
        super(context);
    }

    public ConsecutiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdjustHeight(int height) {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        android.view.View parent = (android.view.View) getParent();
        if (params != null && parent != null && parent.getHeight() > height) {
            params.height = parent.getHeight() - height;
            setLayoutParams(params);
        }
    }
}
