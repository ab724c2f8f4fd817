/*
 * Adds a press effect to a view: it shrinks while touched and springs back on release or cancel,
 * and a click fires only if the finger lifts inside the view.
 */
package com.zaltavia.module_ggl.util

import android.view.MotionEvent
import android.view.View

/**
 * 给 View 添加点击缩放效果
 *
 * @param scaleSmall 缩小比例，默认0.9f
 * @param duration 动画时长，默认150ms
 */
fun View.addClickScale(scaleSmall: Float = 0.9f, duration: Long = 150) {
    val view: View = this
    // This replaces any earlier touch listener on the view, and the click is raised here rather
    // than by the view's own touch handling.
    view.setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                view.animate()
                    .scaleX(scaleSmall)
                    .scaleY(scaleSmall)
                    .setDuration(duration)
                    .start()
            }
            MotionEvent.ACTION_UP -> {
                val x = event.x
                val y = event.y
                val width = view.width
                val height = view.height
                view.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(duration)
                    .start()

                // 判断手指是否抬起在 View 上，是则触发点击
                val inside = x > 0 && x < width && y > 0 && y < height
                if (inside) {
                    v.performClick()
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                view.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(duration)
                    .start()
            }
        }
        // Every event is consumed, which keeps the later UP and CANCEL events coming to this
        // listener.
        true
    }
}
