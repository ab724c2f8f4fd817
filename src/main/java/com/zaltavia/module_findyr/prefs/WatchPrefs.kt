/*
 * Stores six boolean watch flags and a stay time through SPUtils under fixed keys. Each setter
 * writes to storage first and then mirrors the value into a private field. Each getter reads
 * storage again on every access, so reads report what storage holds rather than the private field.
 */
package com.zaltavia.module_findyr.prefs

import com.zaltavia.utils.sp.SPUtils

object WatchPrefs {
    const val KEY_ISWATCH_1 = "key_iswatch_1"
    const val KEY_ISWATCH_2 = "key_iswatch_2"
    const val KEY_ISWATCH_3 = "key_iswatch_3"
    const val KEY_ISWATCH_5 = "key_iswatch_5"
    const val KEY_ISWATCH_7 = "key_iswatch_7"
    const val KEY_ISWATCH_9 = "key_iswatch_9"

    // 最近一次写入的值
    private var watch1Cache: Boolean = false

    private var watch2Cache: Boolean = false

    private var watch3Cache: Boolean = false

    private var watch5Cache: Boolean = false

    private var watch7Cache: Boolean = false

    private var watch9Cache: Boolean = false

    /**
     * Reading with a default of false means a key that was never set reports as not watched. The
     * other flag properties below follow the same pattern with their own keys.
     */
    var isWatch1Cache: Boolean
        set(isWatch) {
            SPUtils.getInstance().put(KEY_ISWATCH_1, isWatch)
            watch1Cache = isWatch
        }
        get() = SPUtils.getInstance().get(KEY_ISWATCH_1, false) as Boolean

    var isWatch2Cache: Boolean
        set(isWatch) {
            SPUtils.getInstance().put(KEY_ISWATCH_2, isWatch)
            watch2Cache = isWatch
        }
        get() = SPUtils.getInstance().get(KEY_ISWATCH_2, false) as Boolean

    var isWatch3Cache: Boolean
        set(isWatch) {
            SPUtils.getInstance().put(KEY_ISWATCH_3, isWatch)
            watch3Cache = isWatch
        }
        get() = SPUtils.getInstance().get(KEY_ISWATCH_3, false) as Boolean

    var isWatch5Cache: Boolean
        set(isWatch) {
            SPUtils.getInstance().put(KEY_ISWATCH_5, isWatch)
            watch5Cache = isWatch
        }
        get() = SPUtils.getInstance().get(KEY_ISWATCH_5, false) as Boolean

    var isWatch7Cache: Boolean
        set(isWatch) {
            SPUtils.getInstance().put(KEY_ISWATCH_7, isWatch)
            watch7Cache = isWatch
        }
        get() = SPUtils.getInstance().get(KEY_ISWATCH_7, false) as Boolean

    var isWatch9Cache: Boolean
        set(isWatch) {
            SPUtils.getInstance().put(KEY_ISWATCH_9, isWatch)
            watch9Cache = isWatch
        }
        get() = SPUtils.getInstance().get(KEY_ISWATCH_9, false) as Boolean

    const val KEY_STAYTIME = "key_staytime"

    /**
     * Holds the last value given to staytimeCache and starts at 0.
     */
    private var stayTimeCache: Long = 0

    /**
     * The setter's parameter is named isWatch but carries the Long stay time. The getter falls
     * back to 0L when the key is unset, and the Long literal default keeps the as Long cast
     * matching the stored type.
     */
    var staytimeCache: Long
        set(isWatch) {
            SPUtils.getInstance().put(KEY_STAYTIME, isWatch)
            stayTimeCache = isWatch
        }
        get() = SPUtils.getInstance().get(KEY_STAYTIME, 0L) as Long


}
