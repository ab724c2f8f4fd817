/*
 * Dims an ImageView's image while it is touched. The alpha of the drawable set on the view is
 * lowered to 125 on press and raised to 255 on release or cancel. It has no on/off switch and acts
 * on the image content rather than the background.
 */
package com.zaltavia.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class MyImageView extends ImageView {
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onTouchEvent(MotionEvent event) {
        Drawable drawable = this.getDrawable();
        if(null == drawable){
            // With no image set, the event is consumed here and never reaches ImageView, so
            // ImageView's click handling does not run for that gesture.
            return true;
        }
        switch (event.getAction()) {
            //按钮按下
            case MotionEvent.ACTION_DOWN:
                // mutate() gives this view its own drawable state, so the dimming does not reach
                // other views loaded from the same resource.
                drawable.mutate().setAlpha(125);
                break;
            //按钮松开
            case MotionEvent.ACTION_UP:
                drawable.mutate().setAlpha(255);
                break;
            //移动出区域
            case MotionEvent.ACTION_CANCEL:
                drawable.mutate().setAlpha(255);
                break;

            default:
        }
        // Runs for every action, including moves, and re-applies the same drawable after any alpha
        // change.
        setImageDrawable(drawable);
        return super.onTouchEvent(event);
    }
}
