/*
 * Gives any View a press effect: it shrinks to the given scale on touch down and animates back on
 * release or cancel. The listener consumes every touch event, so the view gets a click only from
 * the explicit performClick on release.
 */
package com.zaltavia.game_guess_idiom.util

import android.view.MotionEvent
import android.view.View

fun View.addClickScale(scale: Float = 0.9F, duration: Long = 150L) {
    this.setOnTouchListener(object : View.OnTouchListener{
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> this@addClickScale.animate().scaleX(scale).scaleY(scale).setDuration(duration).start()
                MotionEvent.ACTION_UP -> {
                    val x = event.x
                    val y = event.y
                    val width = this@addClickScale.width
                    val height = this@addClickScale.height
                    this@addClickScale.animate().scaleX(1F).scaleY(1F).setDuration(duration).start()
                    // Event coordinates are relative to the view. A release outside its bounds,
                    // for example after the finger is dragged off, restores the scale without a
                    // click.
                    if (x > 0 && x < width && y > 0 && y < height) {
                        this@addClickScale.performClick()
                    }
                }
                MotionEvent.ACTION_CANCEL -> this@addClickScale.animate().scaleX(1F).scaleY(1F).setDuration(duration).start()

            }
            return true
        }
    })
}
