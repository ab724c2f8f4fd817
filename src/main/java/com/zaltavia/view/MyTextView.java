/*
 * Dims a TextView's text colour while it is pressed by adding 0x7F000000 to the colour saved at
 * construction, and restores the saved colour on release or cancel. setTouch toggles the enabled
 * state and this effect together.
 */
package com.zaltavia.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MyTextView extends TextView {


    /**
     * Read once during construction, after TextView has applied the XML text colour. Later
     * setTextColor calls from outside do not update it, so release puts back this first colour.
     */
    int color = this.getCurrentTextColor();

    private boolean isTouch = true;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
        if (isTouch) {
            switch (event.getAction()) {
                //按下
                case MotionEvent.ACTION_DOWN:
                    // This is plain int addition on the ARGB value. For 0xFF336699, adding
                    // 0x7F000000 overflows to 0x7E336699, which leaves alpha at 0x7E (126) with
                    // the same red, green and blue.
                    this.setTextColor(color + 0x7F000000);
                    break;
                //松开
                case MotionEvent.ACTION_UP:
                    this.setTextColor(color);
                    break;
                //移动出区域
                case MotionEvent.ACTION_CANCEL:
                    this.setTextColor(color);
                    break;

                default:
            }
        }
        return super.onTouchEvent(event);
    }

}
