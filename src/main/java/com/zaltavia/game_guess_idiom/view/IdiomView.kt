/*
 * Draws a 4 by 4 grid in which two four-character idioms cross at one shared cell, marked '*' in
 * each string: word1 runs down one column, word2 runs across one row, and every other cell gets a
 * grey rounded placeholder. updateData sets both words, setInputData sets the text shown in the
 * shared cell, and clearPanel empties the words; each call redraws the view. onLayout must size
 * bgRectF before anything is drawn, because cell size comes from its width. After words have been
 * set once and then cleared, a translucent layer covers the view.
 */
package com.zaltavia.game_guess_idiom.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.zaltavia.game_guess_idiom.R
import com.zaltavia.utils.DensityUtils

/**
 * 成语控件
 *
 */
class IdiomView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * 文本画笔（4 * 4区域）
     */
    private val textPaint = Paint()

    /**
     * 输入文本画笔
     */
    private val inputTextPaint = Paint()

    /**
     * 空位方框画笔（取消应用方框占位）
     */
    private val rectPaint = Paint()

    /**
     * 空位背景画笔
     */
    private val emptyPaint = Paint()

    /**
     * 游戏结束底部画笔
     */
    private val finishBgPaint = Paint()
    /**
     * Covers the whole view once it is laid out; its width sets the cell size, and it is the area
     * of the end-of-game layer.
     */
    private val bgRectF = RectF()

    /**
     * 方格文字背景Drawable
     */
    private lateinit var textBg: Drawable

    /**
     *  方格输入文字背景Drawable
     */
    private lateinit var inputTextBg: Drawable

    /**
     * 横向数据
     */
    private var word1 = ""

    /**
     * 纵向数据
     */
    private var word2 = ""

    /**
     * 输入中的文字
     */
    private var inputText = ""
    /**
     * Becomes true on the first updateData and stays true, so a view that never had data never
     * shows the end-of-game layer.
     */
    private var isDataInit = false


    private var textYFontDiff = 0f

    init {
        textPaint.apply {
            isAntiAlias = true
            color = Color.WHITE
            textSize = DensityUtils.dp2px(27f).toFloat()
            textAlign = Paint.Align.CENTER
        }

        textPaint.fontMetrics.apply {
            // top is negative and bottom positive, so half the box height minus bottom is the
            // baseline offset below the centre. For example, top -60 and bottom 15 give 22.5,
            // which places the glyphs from 37.5 above the centre to 37.5 below it.
            textYFontDiff = ((bottom - top) / 2) - bottom
        }

        inputTextPaint.apply {
            isAntiAlias = true
            color = Color.WHITE
            textSize = DensityUtils.dp2px(27f).toFloat()
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
        }

        rectPaint.apply {
            isAntiAlias = true
            color = 0xFFD66027.toInt()
            strokeWidth = 5f
            style = Paint.Style.STROKE
        }

        emptyPaint.apply {
            isAntiAlias = true
            color = 0xFFE7E7E7.toInt()
        }

        finishBgPaint.apply {
            isAntiAlias = true
            color = 0x55000000
        }

        // Each drawable is a single instance, drawn again for each cell after its bounds are
        // moved.
        textBg = context.resources.getDrawable(R.drawable.idiom_text_bg, null)
        inputTextBg = context.resources.getDrawable(R.drawable.idiom_input_text_bg, null)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // left and top stay 0, so the rectangle matches the view's own bounds.
        bgRectF.apply {
            this.bottom = this@IdiomView.height.toFloat()
            this.right = this@IdiomView.width.toFloat()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawText(canvas)
        // The layer is drawn after the grid so that it covers it. Both words are empty only after
        // clearPanel, and isDataInit rules out the state before any data arrived.
        if (word1 == "" && word2 == "" && isDataInit) {
            canvas.drawRoundRect(bgRectF, 0f, 0f, finishBgPaint)
        }
    }

    private fun drawText(canvas: Canvas) {
        val rect = Rect()
        // Four cells and three 5dp gaps fill the width. For example, a 400px width with a 15px gap
        // gives 88.75px cells and a 103.75px step.
        val itemWidth = ((bgRectF.width() - DensityUtils.dp2px(5f) * 3) / 4)
        val xStep = itemWidth + DensityUtils.dp2px(5f)
        val yStep = itemWidth + DensityUtils.dp2px(5f)
        // The '*' in word1 gives the row that word2 occupies, and the '*' in word2 gives the
        // column that word1 occupies; a string with no '*' gives -1.
        val starWord1Index = word1.indexOf('*')
        val starWord2Index = word2.indexOf('*')

        for (i in 0..15) {
            val x = (i % 4) * xStep + 0f
            val y = (i / 4) * yStep + 0f
            val adjust = 0f
            // Placeholders skip the idiom row and column. When both words are empty, both indices
            // are -1, so all 16 cells get a placeholder.
            if ((i % 4) != starWord2Index && (i / 4) != starWord1Index) {
                rect.top = (y - adjust).toInt()
                rect.bottom = (y + itemWidth + adjust).toInt()
                rect.left = (x - adjust).toInt()
                rect.right = (x + itemWidth + adjust).toInt()
                canvas.drawRoundRect(
                    RectF(rect), DensityUtils.dp2px(10f).toFloat(), DensityUtils.dp2px(10f).toFloat(), emptyPaint
                )
            }
        }

        // word1 fills its column from row 0 downward. Its cells are inset 2dp at the sides, 1dp at
        // the top and 2dp at the bottom, and each character is centred and then raised by 2dp.
        word1.forEachIndexed { index, c ->
            val x = (starWord2Index) * xStep + 0f
            val y = index * yStep + 0f
            val adjust = 0f
            rect.top = (y - adjust).toInt() + DensityUtils.dp2px(1f)
            rect.bottom = (y + itemWidth + adjust).toInt() - DensityUtils.dp2px(2f)
            rect.left = (x - adjust).toInt() + DensityUtils.dp2px(2f)
            rect.right = (x + itemWidth + adjust).toInt() - DensityUtils.dp2px(2f)
            // The shared cell shows the typed text on the input background instead of the '*'.
            if (c == '*') {
                inputTextBg.bounds = rect
                inputTextBg.draw(canvas)
                canvas.drawText(
                    inputText,
                    x + itemWidth / 2,
                    y + (itemWidth / 2) + textYFontDiff - DensityUtils.dp2px(2f),
                    inputTextPaint
                )
            } else {
                textBg.bounds = rect
                textBg.draw(canvas)
                canvas.drawText(
                    c.toString(),
                    x + itemWidth / 2,
                    y + (itemWidth / 2) + textYFontDiff - DensityUtils.dp2px(2f),
                    textPaint
                )
            }
        }

        word2.forEachIndexed { index, c ->
            val x = index * xStep + 0f
            val y = (starWord1Index) * yStep + 0f
            val adjust = 0f
            rect.top = (y - adjust).toInt() + DensityUtils.dp2px(1f)
            rect.bottom = (y + itemWidth + adjust).toInt() - DensityUtils.dp2px(2f)
            rect.left = (x - adjust).toInt() + DensityUtils.dp2px(2f)
            rect.right = (x + itemWidth + adjust).toInt() - DensityUtils.dp2px(2f)
            // word1 has already drawn the shared cell, so it is skipped here and not drawn twice.
            if (c != '*') {
                textBg.bounds = rect
                textBg.draw(canvas)
                canvas.drawText(
                    c.toString(),
                    x + itemWidth / 2,
                    y + (itemWidth / 2) + textYFontDiff - DensityUtils.dp2px(2f),
                    textPaint
                )
            }
        }
    }

    /**
     * 清除练习面板
     */
    fun clearPanel() {
        // isDataInit and inputText are left unchanged, so the next draw shows 16 placeholders
        // under the end-of-game layer.
        word1 = ""
        word2 = ""
        invalidate()
    }

    /**
     * 更新UI
     */
    fun updateData(word1: String, word2: String) {
        isDataInit = true
        this@IdiomView.word1 = word1
        this@IdiomView.word2 = word2
        invalidate()
    }

    /**
     * 输入中数据
     */
    fun setInputData(input: String) {
        // Only the '*' cell of word1 shows this text, and it stays through later updateData and
        // clearPanel calls.
        inputText = input
        invalidate()
    }

}
