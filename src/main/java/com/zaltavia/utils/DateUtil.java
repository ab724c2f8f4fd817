package com.zaltavia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

    public enum FormatType {
        MMdd("MM-dd");

        private final String pattern;

        FormatType(String pattern) {
            this.pattern = pattern;
        }
    }

    public static String formatDate(Date date, FormatType type) {
        return new SimpleDateFormat(type.pattern, Locale.getDefault()).format(date);
    }

    /**
     * 在 date 的 field 字段（如 Calendar.DATE）上加 amount（可为负）
     */
    public static Date addAndSubtractDate(int amount, Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
