/*
 * Each call creates a new LruCache holding at most 20 entries; once it is full, the least recently
 * used entry is evicted.
 */
package com.zaltavia.module_video.view.timerReward

import android.util.LruCache

internal object TimeRecordFactory : () -> LruCache<Any, Long> {
    override fun invoke() = LruCache<Any, Long>(20)
}
