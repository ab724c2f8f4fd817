/*
 * A View predicate that accepts every input, null included, because it always returns true.
 */
package com.zaltavia.module_news.view.timeReward

import android.view.View
import com.zaltavia.frame.common.extensions.view.Predicate

object FindFromActivityPredicate : Predicate<View> {
    override fun test(input: View?): Boolean {
        return true
    }
}
