/*
 * Turns epoch-millisecond timestamps and second counts into display text and day boundaries. Each
 * formatter builds a new SimpleDateFormat on every call, so results follow the device's default
 * time zone and no formatter state is shared between calls. The private unit fields form a chain
 * in which each is derived from the one before. formatDuration uses them to split a second count
 * into days, hours, minutes and seconds.
 */
package com.zaltavia.game_guess_idiom.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateTimeUtils {

    /**
     * 一天的毫秒数
     */
    private var millisPerDay: Long = 24L * 60 * 60 * 1000

    /**
     * 秒的单位
     */
    private var secondUnit = 1

    /**
     * 1分钟的秒数
     */
    private var secondsPerMinute = secondUnit * 60

    /**
     * 1小时的秒数
     */
    private var secondsPerHour = secondsPerMinute * 60

    /**
     * 一天的秒数
     */
    private var secondsPerDay = secondsPerHour * 24

    fun getMillisPerDay(): Long {
        return DateTimeUtils.millisPerDay
    }

    /**
     * Hour, minute and second are set to zero in the default time zone of Calendar.getInstance().
     * MILLISECOND is set to zero as well.
     */
    fun getTodayStartMillis(): Long {
        val date = Date(System.currentTimeMillis())
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    /**
     * 是否处于同一天
     */
    fun isToday(time: Long): Boolean {
        // One Calendar is reused for both instants, so both are read in the default time zone. A
        // match needs both the same YEAR and the same DAY_OF_YEAR, which keeps 1 January of two
        // different years apart.
        val cal = Calendar.getInstance()
        cal.timeInMillis = time
        val thenYear = cal[Calendar.YEAR]
        val thenMonthDay = cal[Calendar.DAY_OF_YEAR]
        cal.timeInMillis = System.currentTimeMillis()
        val nowYear = cal[Calendar.YEAR]
        val nowMonthDay = cal[Calendar.DAY_OF_YEAR]
        return thenYear == nowYear && thenMonthDay == nowMonthDay
    }

    fun formatDate(date: Long): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        return dateFormat.format(Date(date))
    }

    fun formatDateMinute(date: Long): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return dateFormat.format(Date(date))
    }

    fun formatHourMinute(time: Long): String {
        val dateFormat = SimpleDateFormat("HH:mm")
        return dateFormat.format(Date(time))
    }

    fun formatMinuteSecond(time: Long): String {
        val dateFormat = SimpleDateFormat("mm:ss")
        return dateFormat.format(Date(time))
    }

    fun formatDateTime(time: Long): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return dateFormat.format(Date(time))
    }

    fun formatDateCompact(time: Long): String {
        val dateFormat = SimpleDateFormat("yyyyMMdd")
        return dateFormat.format(Date(time))
    }

    fun formatTimeOrDate(time: Long): String {
        // Timestamps of zero or less are treated as unset and give an empty string. Otherwise a
        // time from today shows as HH:mm, e.g. 14:05, and any other day shows as MM-dd, e.g.
        // 03-09, with no year.
        if (time <= 0) {
            return ""
        }
        return if (DateTimeUtils.isToday(time)) {
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
        } else {
            SimpleDateFormat("MM-dd", Locale.getDefault()).format(Date(time))
        }
    }

    /**
     * Gives the same result as formatTimeOrDate; the only difference is that it calls isToday
     * without the object prefix.
     */
    fun formatTimeOrDateAlt(time: Long): String {
        if (time <= 0) {
            return ""
        }
        return if (isToday(time)) {
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
        } else {
            SimpleDateFormat("MM-dd", Locale.getDefault()).format(Date(time))
        }
    }

    fun getSecondUnit(): Int {
        return DateTimeUtils.secondUnit
    }

    fun getSecondsPerMinute(): Int {
        return DateTimeUtils.secondsPerMinute
    }

    fun getSecondsPerHour(): Int {
        return DateTimeUtils.secondsPerHour
    }

    fun getSecondsPerDay(): Int {
        return DateTimeUtils.secondsPerDay
    }

    /**
     * The input is a count of seconds, not milliseconds, because the first division is by
     * secondsPerDay. Each step removes the whole units already counted. For example, 90061 s gives
     * 1 day and leaves 3661, then 1 hour and leaves 61, then 1 minute and 1 second.
     */
    fun formatDuration(time: Long): String {
        var time = time
        val day = time / DateTimeUtils.secondsPerDay
        time -= day * DateTimeUtils.secondsPerDay
        val hour = time / DateTimeUtils.secondsPerHour
        time -= hour * DateTimeUtils.secondsPerHour
        val minute = time / DateTimeUtils.secondsPerMinute
        time -= minute * DateTimeUtils.secondsPerMinute
        val second = time / DateTimeUtils.secondUnit

        // Hours, minutes and seconds are padded to two digits; days are not padded.
        val hourFormatter = if (hour < 10) {
            "0" + hour
        } else {
            hour
        }
        val secondFormatter = if (second < 10) {
            "0$second"
        } else {
            second
        }
        val minuteFormatter = if (minute < 10) {
            "0$minute"
        } else {
            minute
        }
        // The largest nonzero unit picks the layout: 90061 s becomes 1天01:01:01, 3725 s becomes
        // 01:02:05, and 125 s becomes 02:05 with no hour part.
        return if (day > 0) {
            String.format("%s天%s:%s:%s", day, hourFormatter, minuteFormatter, secondFormatter)
        } else if (hour > 0) {
            String.format("%s:%s:%s", hourFormatter, minuteFormatter, secondFormatter)
        } else {
            String.format("%s:%s", minuteFormatter, secondFormatter)
        }

    }
}
