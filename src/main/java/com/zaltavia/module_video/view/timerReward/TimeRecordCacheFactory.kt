package com.zaltavia.module_video.view.timerReward

import android.util.LruCache

/**
 * Each invoke returns a new LruCache from any key to Long, holding at most 20 entries before it
 * evicts the least recently used one.
 */
internal object TimeRecordCacheFactory : () -> LruCache<Any, Long> {


    override fun invoke(): LruCache<Any, Long> {
        return LruCache(20)

    }

}
