/*
 * Each call returns a new, empty HashSet of string ids, so callers never share one set.
 */
package com.zaltavia.module_news.view.timeReward

import java.util.HashSet

internal object IdsFactory : () -> HashSet<String> {
    override fun invoke() = hashSetOf<String>()
}
