/*
 * Makes a random yes-or-no choice weighted by a percentage.
 */
package com.zaltavia.utils

object ErrorRateUtils {

    fun isErrorClick(rate: Int): Boolean {
        // The draw is a whole number from 1 to 100, so rate 30 returns true about 30% of the time;
        // 0 or less never does, and 100 or more always does.
        return ((Math.random() * 100 + 1).toInt() <= rate)
    }
}
