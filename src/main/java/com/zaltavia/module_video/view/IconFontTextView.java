/*
 * A text view that draws its text in the iconfont.ttf typeface, loaded from the app's assets.
 */
package com.zaltavia.module_video.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class IconFontTextView extends AppCompatTextView {
    /**
     * Static and shared by all instances; each constructor loads the asset again and overwrites
     * this field before applying it.
     */
    private static Typeface typeface;

    public IconFontTextView(Context context) {
        super(context);
        // 根据路径获取字体信息
        typeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont.ttf");
        //设置字体
        setTypeface(typeface);
    }

    public IconFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 根据路径获取字体信息
        typeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont.ttf");
        //设置字体
        setTypeface(typeface);
    }
}
