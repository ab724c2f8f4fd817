package com.zaltavia.module_news.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** The bar over the news list that tells how many items a refresh brought; it hides itself after a moment. */
class TipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private val hide = Runnable { visibility = View.GONE }

    fun show(text: String) {
        removeCallbacks(hide)
        setText(text)
        visibility = View.VISIBLE
        postDelayed(hide, 2000)
    }
}
