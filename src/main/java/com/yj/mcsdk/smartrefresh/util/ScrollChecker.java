/*
 * Decides from a touch point whether a view hierarchy leaves a vertical drag free for the caller.
 * canHandlePoint and canHandlePointDeep return false when the target can still scroll in their
 * direction; otherwise they descend into the topmost visible child under the point. On the way
 * down, isPointInChild maps the point into that child's coordinates, and the point is mapped back
 * afterward. A child tagged "fixed" blocks the drag. canScrollUp and canScrollDown use
 * View.canScrollVertically, with an AbsListView or scrollY fallback below API 14.
 */
package com.yj.mcsdk.smartrefresh.util;

import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

public class ScrollChecker {

    public static boolean canHandlePoint(@NonNull View target, PointF point) {
        // An invisible view that could scroll up does not return here and is handled like any
        // other group or leaf.
        if (canScrollUp(target) && target.getVisibility() == View.VISIBLE) {
            // a visible view that can still scroll up handles the gesture itself
            return false;
        }
        // A null point skips the descent, so any group that cannot scroll up gives true.
        if (target instanceof ViewGroup && point != null) {
            ViewGroup parent = (ViewGroup) target;
            final int n = parent.getChildCount();
            PointF pointF = new PointF();
            // Walking from the last child down reaches the child drawn on top first; the first hit
            // decides, and siblings beneath it are never checked.
            for (int i = n; i > 0; i--) {
                View child = parent.getChildAt(i - 1);
                if (isPointInChild(parent, child, point.x, point.y, pointF)) {
                    boolean canHandle;
                    // A child tagged with the string "fixed" ends the check with false, even when
                    // it cannot scroll.
                    if ("fixed".equals(child.getTag())) {
                        return false;
                    }
                    // Shifts the shared point into child space: for a point (50, 300), parent
                    // scroll (0, 0) and a child at left 0, top 100, pointF is (0, -100), so the
                    // child sees (50, 200).
                    point.offset(pointF.x, pointF.y);
                    canHandle = canHandlePoint(child, point);
                    // Undoing the shift leaves the caller's PointF unchanged, since the same
                    // object is passed through every level of the recursion.
                    point.offset(-pointF.x, -pointF.y);
                    return canHandle;
                }
            }
        }
        // Reached for a non-group target, a null point, or when no visible child contains the
        // point.
        return true;
    }

    /**
     * Counterpart of canHandlePoint for scrolling down. Children are walked last to first, and
     * views that ViewScrollUtil reports as scrollable are not entered. At a leaf, the result is
     * true if deep is set or the view can still scroll up.
     */
    public static boolean canHandlePointDeep(@NonNull View target, PointF point, boolean deep) {
        if (canScrollDown(target) && target.getVisibility() == View.VISIBLE) {
            // a visible view that can still scroll down handles the gesture itself
            return false;
        }
        if (target instanceof ViewGroup && point != null && !ViewScrollUtil.isScrollableView(target)) {
            ViewGroup parent = (ViewGroup) target;
            final int n = parent.getChildCount();
            PointF pointF = new PointF();
            for (int i = n; i > 0; i--) {
                View child = parent.getChildAt(i - 1);
                if (isPointInChild(parent, child, point.x, point.y, pointF)) {
                    boolean canHandle;
                    if ("fixed".equals(child.getTag())) {
                        return false;
                    }
                    point.offset(pointF.x, pointF.y);
                    // deep is passed unchanged to every level.
                    canHandle = canHandlePointDeep(child, point, deep);
                    point.offset(-pointF.x, -pointF.y);
                    return canHandle;
                }
            }
        }
        return deep || canScrollUp(target);
    }

    public static boolean canScrollUp(@NonNull View view) {
        // Below API 14 an AbsListView counts as scrollable up when its first visible item is past
        // position 0 or its first child's top sits above the top padding; any other view uses
        // scrollY > 0.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        } else {
            // Direction -1 asks whether the content can still move toward its start.
            return view.canScrollVertically(-1);
        }
    }

    public static boolean canScrollDown(@NonNull View view) {
        // Below API 14 the answer comes from the list's children and padding, or from scrollY;
        // from API 14 on, canScrollVertically(1) decides.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getLastVisiblePosition() < absListView.getChildCount() - 1
                        || absListView.getChildAt(absListView.getChildCount() - 1).getBottom() > absListView.getPaddingBottom());
            } else {
                return view.getScrollY() < 0;
            }
        } else {
            return view.canScrollVertically(1);
        }
    }

    /**
     * Maps the parent-space point into the child's local space by adding the parent's scroll and
     * subtracting the child's left and top. The hit test is half-open, so a local x equal to the
     * child's width is outside.
     */
    public static boolean isPointInChild(@NonNull View parent, @NonNull View child, float x, float y, PointF outPointf) {
        // Invisible and gone children never match, so the search moves on to the next sibling.
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        final float[] temp = {x, y};
        temp[0] += parent.getScrollX() - child.getLeft();
        temp[1] += parent.getScrollY() - child.getTop();
        final boolean isInView = temp[0] >= 0 && temp[1] >= 0 && temp[0] < child.getWidth()
                && temp[1] < child.getHeight();
        if (isInView && outPointf != null) {
            // outPointf receives only the shift between the two spaces, not the local point
            // itself.
            outPointf.set(temp[0] - x, temp[1] - y);
        }
        return isInView;
    }
}
