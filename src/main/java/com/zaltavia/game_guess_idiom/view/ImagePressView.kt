/*
 * An image view that calls addClickScale(0.98f, 150) from each of its three constructors, so the
 * same press effect is set up whether it is built in code or inflated from XML, with or without a
 * style attribute.
 */
package com.zaltavia.game_guess_idiom.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zaltavia.game_guess_idiom.util.addClickScale

/**
 * 用于给图片设置按压效果
 */
class ImagePressView : AppCompatImageView {

    constructor(context: Context) : super(context) {
        addClickScale(0.98f, 150)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addClickScale(0.98f, 150)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addClickScale(0.98f, 150)
    }
}
