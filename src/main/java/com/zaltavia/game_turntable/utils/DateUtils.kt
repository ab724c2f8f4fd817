/*
 * Date and duration helpers. They format epoch-millisecond timestamps with fixed patterns, check
 * whether a timestamp falls on today's calendar day, find the start of today, and turn a count of
 * seconds into a countdown string. All calendar work uses the default time zone through Calendar
 * and SimpleDateFormat. Each format call builds a fresh SimpleDateFormat, so no formatter is
 * shared between calls.
 */
package com.zaltavia.game_turntable.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * One day is 86,400,000 milliseconds.
     */
    private var DAY_MILLIS: Long = 24 * 60 * 60 * 1000

    fun getDayMillis(): Long {
        return DAY_MILLIS
    }

    /**
     * 获取毫秒数
     */
    fun getTodayStartMillis(): Long {
        val currentDate = Date(System.currentTimeMillis())
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        // Clearing the hour, minute, second and millisecond fields gives local midnight. For
        // example, 15:42:07.123 becomes 00:00:00.000 of the same day.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    fun isSameDay(timeMillis: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        val year = calendar[Calendar.YEAR]
        val day = calendar[Calendar.DAY_OF_YEAR]
        calendar.timeInMillis = System.currentTimeMillis()
        val nowYear = calendar[Calendar.YEAR]
        val nowDay = calendar[Calendar.DAY_OF_YEAR]
        // The year must match as well, because the same day-of-year number comes round every year.
        return year == nowYear && day == nowDay
    }

    fun formatDate(time: Long): String {
        val formatDTO = SimpleDateFormat("yyyy-MM-dd")
        val date = Date(time)
        return formatDTO.format(date)
    }

    fun formatDateTime(time: Long): String {
        val formatDTO = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val date = Date(time)
        return formatDTO.format(date)
    }

    fun formatTime(time: Long): String {
        val formatDTO = SimpleDateFormat("HH:mm")
        val date = Date(time)
        return formatDTO.format(date)
    }

    fun formatMinuteSecond(time: Long): String {
        val formatDTO = SimpleDateFormat("mm:ss")
        val date = Date(time)
        return formatDTO.format(date)
    }

    fun formatDateTimeSeconds(time: Long): String {
        val formatDTO = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = Date(time)
        return formatDTO.format(date)
    }

    fun formatCompactDate(time: Long): String {
        val formatDTO = SimpleDateFormat("yyyyMMdd")
        val date = Date(time)
        return formatDTO.format(date)
    }

    fun formatRelativeDate(time: Long): String {
        // Zero or negative timestamps return an empty string instead of the 1970 epoch date.
        if (time <= 0) return ""

        var formatDTO: SimpleDateFormat? = null
        var date: Date
        // A time today shows as HOUR:MINUTE, such as "09:30", and any other day shows as
        // month-day, such as "03-14".
        if (isSameDay(time)) {
            formatDTO = SimpleDateFormat("HH:mm", Locale.getDefault())
            date = Date(time)
        } else {
            formatDTO = SimpleDateFormat("MM-dd", Locale.getDefault())
            date = Date(time)
        }
        return formatDTO.format(date)
    }

    /**
     * 格式化时间，当天返回时分，否则返回月日；时间不大于0时返回空串
     */
    fun formatRelativeDateOrTime(time: Long): String {
        // Behaves the same as formatRelativeDate.
        if (time <= 0) return ""
        var formatDTO: SimpleDateFormat? = null
        var date: Date
        if (isSameDay(time)) {
            formatDTO = SimpleDateFormat("HH:mm", Locale.getDefault())
            date = Date(time)
        } else {
            formatDTO = SimpleDateFormat("MM-dd", Locale.getDefault())
            date = Date(time)
        }
        return formatDTO.format(date)
    }

    /**
     * These units count seconds: a minute is 60, an hour is 3600 and a day is 86400.
     */
    private var secondUnit = 1
    private var minuteSeconds = 60 * secondUnit
    private var hourSeconds = 60 * minuteSeconds
    private var daySeconds = 24 * hourSeconds

    fun getSecondUnit(): Int {
        return secondUnit
    }

    fun getMinuteSeconds(): Int {
        return minuteSeconds
    }

    fun getHourSeconds(): Int {
        return hourSeconds
    }

    fun getDaySeconds(): Int {
        return daySeconds
    }

    /**
     * Takes a duration in seconds, not milliseconds. For example, 90061 gives "1天01:01:01", 3725
     * gives "01:02:05", and 65 gives "01:05".
     */
    fun formatCountdown(time: Long): String {
        var unit = secondUnit
        val day = time / daySeconds
        val hour = (time - daySeconds * day) / hourSeconds
        val minute = (time - daySeconds * day - hourSeconds * hour) / minuteSeconds
        val second = (time - daySeconds * day - hourSeconds * hour - minuteSeconds * minute) / unit
        // Hours, minutes and seconds below 10 get a leading zero. Days are never padded.
        val hourString = if (hour < 10) "0$hour" else hour
        val secondString = if (second < 10) "0$second" else second
        val minuteString = if (minute < 10) "0$minute" else minute

        // Leading parts are dropped when they are zero: the day appears only when it is above
        // zero, and the hour only when there is a day or the hour is above zero.
        return if (day > 0) {
            String.format("%s天%s:%s:%s", day, hourString, minuteString, secondString)
        } else if (hour > 0) {
            String.format("%s:%s:%s", hourString, minuteString, secondString)
        } else {
            String.format("%s:%s", minuteString, secondString)
        }
    }


}
