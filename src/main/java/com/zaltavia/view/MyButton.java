/*
 * Gives a button a pressed look by fading its background. On each touch the current background is
 * fetched, its alpha is set to 125 on press and back to 255 on release or cancel, and the event is
 * then passed to Button so click handling still runs. setTouch turns both the enabled state and
 * this fade on or off.
 */
package com.zaltavia.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

@SuppressLint("AppCompatCustomView")
public class MyButton extends Button {

    /**
     * Defaults to true, so the fade works until setTouch(false) is called.
     */
    private boolean isTouch = true;

    Drawable drawable = this.getBackground();

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * @param isTouch 是否设置点击有效
     */
    public void setTouch(boolean isTouch) {
        // Disabling stops Button from performing clicks, while the flag stops only the fade; the
        // two always change together here.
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
            // Re-read on every event, so a background set after construction is the one faded.
            // mutate() keeps the alpha change from spreading to other views that share the same
            // drawable state.
            drawable = this.getBackground();
            switch (event.getAction()) {
                //按钮按下
                case MotionEvent.ACTION_DOWN:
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
        // Button's result is returned unchanged, so clicks and long clicks behave as in a plain
        // Button.
        return super.onTouchEvent(event);
    }
}
