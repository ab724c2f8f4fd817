/*
 * Inflates a fixed layout into this frame and fills its seven text fields from one idiom's
 * details; setData can be called again to replace them.
 */
package com.zaltavia.game_guess_idiom.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.zaltavia.game_guess_idiom.R
import com.zaltavia.game_guess_idiom.data.IdiomResult

/**
 * 成语解析信息
 */
class IdiomDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // The layout is attached to this view when it is built, so the findViewById lookups in
        // setData search it.
        LayoutInflater.from(context).inflate(R.layout.layout_idiom_detail, this, true)
    }

    /**
     * [idiomDetail] 成语数据
     */
    fun setData(idiomDetail: IdiomResult.WordDetails?) {
        // A null argument leaves every field as it was; a non-null one with a null field writes an
        // empty string there, so old text is not kept.
        idiomDetail?.let {
            findViewById<TextView>(R.id.word).text = it.word ?: ""
            findViewById<TextView>(R.id.pronunciation).text = it.pronunciation ?: ""
            findViewById<TextView>(R.id.interpretation).text = it.interpretation ?: ""
            findViewById<TextView>(R.id.origin).text = it.origin ?: ""
            findViewById<TextView>(R.id.example).text = it.example ?: ""
            findViewById<TextView>(R.id.similarWord).text = it.similarWord ?: ""
            findViewById<TextView>(R.id.antonymWord).text = it.antonymWord ?: ""
        }
    }


}
