/*
 * Makes a ConstraintLayout look pressed by swapping its background colour. It shows
 * R.color.background while a finger is down and R.color.color_white after release or cancel, then
 * lets ConstraintLayout handle the event. setTouch toggles both the enabled state and this colour
 * swap.
 */
package com.zaltavia.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MyConstraintLayout extends ConstraintLayout {

    /**
     * True by default; setTouch(false) stops the colour swap.
     */
    private boolean isTouch = true;

    /**
     * @param isTouch 是否设置点击有效
     */
    public void setTouch(boolean isTouch) {
        if (!isTouch) {
            this.setEnabled(false);
        } else {
            this.setEnabled((true));
        }
        this.isTouch = isTouch;
    }
    
    public MyConstraintLayout(Context context) {
        super(context);
        // Only this code-only constructor starts with the white background. The XML constructors
        // keep whatever the layout attributes set until the first release or cancel paints it
        // white.
        this.setBackgroundColor(getContext().getResources().getColor(R.color.color_white));
    }

    public MyConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouch) {
            switch (event.getAction()){
                //按钮按下
                case MotionEvent.ACTION_DOWN:
                    this.setBackgroundColor(getContext().getResources().getColor(R.color.background));
                    break;
                //按钮松开
                case MotionEvent.ACTION_UP:
                    this.setBackgroundColor(getContext().getResources().getColor(R.color.color_white));
                    break;
                //移动出区域
                case MotionEvent.ACTION_CANCEL:
                    // Cancel comes when the gesture is taken away, for example by a scrolling
                    // parent. It restores white just as release does, so the view does not stay in
                    // the pressed colour.
                    this.setBackgroundColor(getContext().getResources().getColor(R.color.color_white));
                    break;
                default:
            }
        }
        return super.onTouchEvent(event);
    }
}
