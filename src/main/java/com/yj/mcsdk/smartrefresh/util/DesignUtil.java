/*
 * When the content view is a CoordinatorLayout, nested scrolling is turned off on the holder's
 * refresh layout and each direct AppBarLayout child reports its offset to the callback as two
 * flags: offset at or above zero, and offset plus total scroll range at or below zero. Every
 * Throwable from this setup is dropped, so callers never see a failure and nothing is logged.
 */
package com.yj.mcsdk.smartrefresh.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.smartrefresh.api.RefreshLayoutHolder;
import com.yj.mcsdk.smartrefresh.listener.OffsetCallback;

@Keep
public class DesignUtil {

    @Keep
    public static void checkCoordinatorLayout(View content, final RefreshLayoutHolder holder, OffsetCallback callback) {
        try {
            if (content instanceof CoordinatorLayout) {
                holder.getRefreshLayout().setEnableNestedScroll(false);
                attachOffsetListeners((ViewGroup) content,callback);
            }
        } catch (Throwable e) {
        }
    }

    private static void attachOffsetListeners(ViewGroup parent, final OffsetCallback callback) {
        // Only direct children are checked, last to first; an AppBarLayout nested deeper gets no
        // listener.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            final View child = parent.getChildAt(i);
            if (child instanceof AppBarLayout) {
                ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // With a total scroll range of 200, offset 0 gives (true, false), -200
                        // gives (false, true) and -80 gives (false, false).
                        callback.onOffsetStateChanged(verticalOffset >= 0,verticalOffset + appBarLayout.getTotalScrollRange() <=0);
                    }
                });
            }
        }
    }
}
