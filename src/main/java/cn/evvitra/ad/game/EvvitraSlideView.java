/*
 * Makes a LinearLayout that the user can drag around its parent and tap. onLayout stacks the
 * children top to bottom from their measured sizes and margins. onTouchEvent moves the whole view
 * by the finger's screen-space movement on each move event, and treats a release within 200 ms of
 * the press as a tap. A tap goes through onClick to the registered EvvitraClickCallback. lastX and
 * lastY carry the previous touch point from one event to the next.
 */
package cn.evvitra.ad.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.evvitra.ad.game.inter.EvvitraClickCallback;

import java.util.Calendar;

public class EvvitraSlideView extends LinearLayout implements View.OnClickListener {
    private float touchX;
    private float touchY;
    private float lastX;
    private float lastY;
    private long downTime;
    private EvvitraClickCallback clickCallback;

    public EvvitraSlideView(Context context) {
        this(context,null);
    }

    public EvvitraSlideView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EvvitraSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Each child starts where the previous child's height ends; top margins shift a child down
        // but are not added to the running total. Two children of heights 50 and 30, each with
        // topMargin 10, are laid out at 10–60 and 60–90. Bottom margins and padding are ignored.
        int topHeight = 0; // 当前childView的y坐标

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int childHeight = childView.getMeasuredHeight();
            int childWidth = childView.getMeasuredWidth();
            // The cast needs margin-capable layout params, which children of a LinearLayout have.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            childView.layout(params.leftMargin, topHeight + params.topMargin, params.leftMargin + childWidth, topHeight + params.topMargin + childHeight);

            topHeight += childHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because the view itself moves; view-relative coordinates
        // would shift with every relayout.
        touchX = event.getRawX();
        touchY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN also falls through to update lastX and lastY, so the first move is measured
                // from the press point.
                downTime = Calendar.getInstance().getTimeInMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveX = (int) (touchX - lastX);
                int moveY = (int) (touchY - lastY);

                int width = getMeasuredWidth();
                int height = getMeasuredHeight();
                int left = getLeft() + moveX;
                int top = getTop() + moveY;
                int right = left + width;
                int bottom = top + height;
                // Moves the view directly without changing its layout params, so a later layout
                // pass of the parent can put it back.
                layout(left, top, right, bottom);

                break;

            case MotionEvent.ACTION_UP:
                long clickTime = Calendar.getInstance().getTimeInMillis();
                // Press duration alone decides a tap; a quick drag over any distance still counts
                // as a click.
                if (clickTime - downTime < 200) {
                    onClick(this);
                    return super.onTouchEvent(event);
                }
                break;

        }
        lastX = touchX;
        lastY = touchY;
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (clickCallback != null) {
            clickCallback.onViewClick();
        }
    }

    public void setEvvitraClickCallback(EvvitraClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
