/*
 * Image view that calls addClickScale with 0.98f and 150 in each of its three constructors, so
 * instances built in code and inflated from XML get the same setup.
 */
package com.zaltavia.module_ggl.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zaltavia.module_ggl.util.addClickScale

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
