/*
 * Fades a LinearLayout's background while it is pressed. The alpha of the background drawable is
 * set to 125 on press and 255 on release or cancel before LinearLayout handles the event. setTouch
 * switches both the enabled state and the fade.
 */
package com.zaltavia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    private boolean isTouch = true;

    /**
     * Captured once while the object is built, after LinearLayout's constructor has applied the
     * XML background. A background set later is not picked up, and if there was none the fade
     * never runs.
     */
    Drawable drawable = this.getBackground();

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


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

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onTouchEvent(MotionEvent event) {
        // Both a true flag and a captured background are needed; otherwise the event goes straight
        // to LinearLayout unchanged.
        if (isTouch && drawable != null) {
            switch (event.getAction()) {
                //按钮按下
                case MotionEvent.ACTION_DOWN:
                    // mutate() gives this view its own drawable state, so lowering alpha to 125,
                    // about half of 255, does not also dim other views built from the same
                    // resource.
                    drawable.mutate().setAlpha(125);
                    this.setBackground(drawable);
                    break;
                //按钮松开
                case MotionEvent.ACTION_UP:
                    drawable.mutate().setAlpha(255);
                    this.setBackground(drawable);
                    break;
                //移动出区域
                case MotionEvent.ACTION_CANCEL:
                    drawable.mutate().setAlpha(255);
                    this.setBackground(drawable);
                    break;

                default:
            }
        }
        return super.onTouchEvent(event);
    }
}
