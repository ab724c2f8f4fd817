/*
 * A text view that reports itself as always focused.
 */
package com.zaltavia.module_video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 始终视为获取焦点，使跑马灯持续滚动
     */
    @Override
    public boolean isFocused() {
        // TextView scrolls marquee-ellipsized text only while it is focused or selected, so
        // returning true keeps it scrolling with no real focus.
        return true;//获取焦点
    }
}
