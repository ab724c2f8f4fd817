/*
 * Converts between Date values and "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" strings, and does small
 * calendar arithmetic on such strings, all through static methods. Most methods build a fresh
 * SimpleDateFormat per call; only formatWithPattern touches the shared static format. Parsers that
 * pass a ParsePosition return null on bad input, while those calling parse(String) catch the
 * exception and return "" or 0, so callers must check the failure value of the method they use.
 */
package com.yj.mcsdk.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

public class DateUtils {
    /**
     * The methods below repeat these patterns as string literals instead of reading these fields,
     * so assigning new values here affects only callers that read the fields themselves.
     */
    public static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static String DATE_PATTERN = "yyyy-MM-dd";
    private static SimpleDateFormat sharedFormat;

    public static String formatWithPattern(Date date, String pattern) {
        // The static field is replaced on every call and used once; no other method reads it.
        sharedFormat = new SimpleDateFormat(pattern);
        return sharedFormat.format(date);
    }

    public static Date getCurrentDateTime() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting to whole seconds and parsing back drops the milliseconds, so 12:34:56.789
        // comes back as 12:34:56.000.
        date = format.parse(format.format(date), new ParsePosition(0));
        return date;
    }

    public static Date getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The same round trip with the date-only pattern yields midnight of today in the default
        // time zone.
        date = format.parse(format.format(date), new ParsePosition(0));
        return date;
    }

    public static String getNowDateTimeString() {
        try {
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format.format(date);
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static String getNowDateString() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String getNowDefaultString() {
        SimpleDateFormat format = new SimpleDateFormat("");
        return format.format(new Date());
    }

    public static Date parseDateTime(String dateTimeString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // With a ParsePosition, parse returns null instead of throwing when the text does not
        // match, and text after the last pattern field is ignored.
        return sdf.parse(dateTimeString, new ParsePosition(0));
    }

    public static String formatDateTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static Date parseDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.parse(dateString, new ParsePosition(0));
    }

    public static Date now() {
        return new Date();
    }

    public static Date getDateBefore(long days) {
        Date now = new Date();
        // A day is taken as exactly 86,400,000 ms; a negative count moves the result into the
        // future.
        now.setTime(now.getTime() - days * 86400000L);
        return now;
    }

    public static String getDefaultFormattedDate() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("");
        return formatter.format(date);
    }

    public static String getCurrentHour() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // In the formatted text the hour sits at indexes 11 and 12, after the 10-character date
        // and a space; the minutes below sit at 14 and 15.
        return formatter.format(date).substring(11, 13);
    }

    public static String getCurrentMinute() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date).substring(14, 16);
    }

    public static String formatNow(String pattern) {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    /**
     * Both arguments are read as "HH:mm" and the difference is in decimal hours: end "10:30" and
     * start "09:15" give 10.5 - 9.25 = 1.25, returned as "1.25". An earlier end hour, or the same
     * hour with fewer minutes, yields "0". Past the hour check, a string without a colon makes
     * indexing the split result throw.
     */
    public static String getHourDifference(String endTime, String startTime) {
        String[] endParts = endTime.split(":");
        String[] startParts = startTime.split(":");
        if (Integer.parseInt(endParts[0]) < Integer.parseInt(startParts[0]))
            return "0";
        double diff = Double.parseDouble(endParts[0]) + Double.parseDouble(endParts[1]) / 60.0 - (
                Double.parseDouble(startParts[0]) + Double.parseDouble(startParts[1]) /
                        60.0);
        return diff > (double) 0 ? "" + diff : "0";
    }

    public static String getDaysBetween(String endDate, String startDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date end = null;
        Date start = null;
        try {
            end = format.parse(endDate);
            start = format.parse(startDate);
        } catch (Exception e) {
            return "";
        }
        // Integer division truncates toward zero, and the count is negative when end precedes
        // start; both dates parse to local midnight.
        long days = (end.getTime() - start.getTime()) / (long) 86400000;
        return days + "";
    }

    public static String addMinutes(String dateTime, String minutes) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = "";
        try {
            Date date = format.parse(dateTime);
            // Work is done in whole seconds, and the parsed date has no milliseconds, so nothing
            // is lost: 10:00:00 plus "90" gives 11:30:00. Any parse or number failure leaves the
            // result as "".
            long seconds = date.getTime() / (long) 1000;
            seconds = seconds + (Integer.parseInt(minutes) * 60);
            date.setTime(seconds * 1000);
            result = format.format(date);
        } catch (Exception e) {
        }
        return result;
    }

    public static String addDays(String dateString, String days) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // parseDate returns null for bad text; the NullPointerException that follows is
            // caught, so the method returns "".
            Date date = parseDate(dateString);
            long seconds = date.getTime() / (long) 1000;
            seconds = seconds + (Integer.parseInt(days) * 24 * 60 * 60);
            date.setTime(seconds * 1000);
            dateString = format.format(date);
            return dateString;
        } catch (Exception e) {
        }
        return "";
    }

    public static boolean isLeapYear(String dateString) {
        Date date = parseDate(dateString);
        GregorianCalendar calendar = (GregorianCalendar) Calendar.getInstance();
        calendar.setTime(date);
        // Field 1 is Calendar.YEAR; the tests below give 2000 true (divisible by 400), 1900 false
        // (by 100 but not 400) and 1996 true.
        int year = calendar.get(1);
        if (year % 400 == 0)
            return true;
        if (year % 4 == 0)
            return year % 100 == 0 ? false : true;
        return false;
    }

    public static String toDateCode(String dateString) {
        // Date.toString has the fixed form "EEE MMM dd HH:mm:ss zzz yyyy", so parts 2, 1 and 5 are
        // day of month, month abbreviation and year. The result is the day, the upper-case month
        // and the last two year digits. Unparseable text makes parse return null and this line
        // throw.
        String dateText = new SimpleDateFormat("yyyy-MM-dd").parse(dateString, new ParsePosition(0)).toString();
        String[] parts = dateText.split(" ");
        return parts[2] + parts[1].toUpperCase() + parts[5].substring(2, 4);
    }

    public static String getLastDayOfMonth(String dateString) {
        // Keeps "yyyy-MM-" and appends the last day; month numbers not listed, including 2 and
        // out-of-range values, fall to the leap-year branch.
        String result = dateString.substring(0, 8);
        int month = Integer.parseInt(dateString.substring(5, 7));
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                result = result + "31";
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                result = result + "30";
                break;
            default:
                if (isLeapYear(dateString))
                    result = result + "29";
                else
                    result = result + "28";
                break;
        }
        return result;
    }

    public static String getCurrentYearWeek() {
        String week = "";
        String result = "";
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Field 3 is WEEK_OF_YEAR and field 1 is YEAR under Locale.CHINA week rules; the week is
        // padded to two digits, so week 7 gives the year followed by "07".
        week = Integer.toString(calendar.get(3));
        if (week.length() == 1)
            week = "0" + week;

        result = Integer.toString(calendar.get(1)) + week;
        return result;
    }

    public static long getDaysBetweenNullSafe(String endDate, String startDate) {
        // Null, empty and unparseable inputs all give 0, which cannot be told apart from two equal
        // dates.
        if (endDate == null || endDate.equals("") || startDate == null || startDate.equals(""))
            return 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date end = null;
        Date start = null;
        try {
            end = format.parse(endDate);
            start = format.parse(startDate);
        } catch (Exception e) {
            return 0;
        }
        return (end.getTime() - start.getTime()) / (long) 86400000;
    }

    public static String generateRandomId(int size) {
        return formatNow("") + randomDigits(size);
    }

    public static String randomDigits(int size) {
        Random random = new Random();
        if (size == 0) return "";
        String idStr = "";
        // Each draw is nextInt(9), so every digit is 0 to 8; a size of 0 or less yields "".
        for (int i = 0; i < size; i++)
            idStr = idStr + random.nextInt(9);
        return idStr;
    }
}
