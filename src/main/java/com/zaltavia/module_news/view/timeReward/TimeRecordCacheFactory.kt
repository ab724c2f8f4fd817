/*
 * Each call creates a separate LruCache holding at most twenty entries, dropping the least
 * recently used first.
 */
package com.zaltavia.module_news.view.timeReward

import android.util.LruCache

internal object TimeRecordCacheFactory : () -> LruCache<Any, Long> {
    override fun invoke(): LruCache<Any, Long> = LruCache(20)
}
