/*
 * Fades a RelativeLayout's background while it is pressed. The background captured at construction
 * gets alpha 125 on press and 255 on release or cancel, and is set back on the view each time.
 * RelativeLayout then handles the event as usual. setTouch toggles the enabled state and the fade
 * together.
 */
package com.zaltavia.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

    /**
     * Starts true and is read on every touch event to decide whether to fade.
     */
    private boolean isTouch = true;

    /**
     * Field initialisers run after RelativeLayout's constructor returns, so this holds the
     * background from the XML attributes. It stays the same object for the life of the view and
     * may be null.
     */
    Drawable drawable = this.getBackground();

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * @param isTouch 是否设置点击有效
     */
    public void setTouch(boolean isTouch) {
        // setEnabled and the flag move together, so a disabled layout also shows no fade.
        if (!isTouch) {
            this.setEnabled(false);
        } else {
            this.setEnabled((true));
        }
        this.isTouch = isTouch;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouch && drawable != null) {
            switch (event.getAction()) {
                //按下
                case MotionEvent.ACTION_DOWN:
                    drawable.mutate().setAlpha(125);
                    this.setBackground(drawable);
                    break;
                //松开
                case MotionEvent.ACTION_UP:
                    // Restoring 255 on both release and cancel returns the background to fully
                    // opaque whichever way the gesture ends.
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
