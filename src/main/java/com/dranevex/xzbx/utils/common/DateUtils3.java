/*
 * Date helpers for forms and the splash screen. Formatting and age math are handed to DateUtils2,
 * while the same-day, expiry and relative-day checks are computed here with the default Calendar.
 */
package com.dranevex.xzbx.utils.common;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 表单与开屏用到的日期判断：年龄、同一天、过期、相对今天的天数。
 */
public class DateUtils3 {

    /**
     * 毫秒时间戳格式化为 "yyyy-MM-dd"
     */
    public static String formatDate(long millis) {
        return DateUtils2.formatDate(millis, DateUtils2.DEFAULT_PATTERN);
    }

    /**
     * 周岁
     */
    public static int getAge(Date birthday) {
        return DateUtils2.ageAt(birthday, new Date());
    }

    public static int getAgeFromDate(Date birthday) {
        return getAge(birthday);
    }

    /**
     * "yyyy-MM-dd" 生日的周岁，解析不了时为 0
     */
    public static int getAge(String birthday) {
        return DateUtils2.getAge(birthday);
    }

    public static int getAgeFromBirthday(String birthday) {
        return getAge(birthday);
    }

    /**
     * Compares year and day-of-year in the default time zone, so two instants on the same calendar
     * date match even when they are hours apart, for example 00:01 and 23:59.
     */
    public static boolean isSameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 从 startTime 起有效 expiresInSeconds 秒，到 now 时是否已过期（毫秒时间）
     */
    public static boolean isExpired(long startTime, long now, long expiresInSeconds) {
        // expiresInSeconds is scaled to milliseconds before comparing; with startTime 1000 and 60
        // seconds, the result turns true exactly at now = 61000 because the check uses >=.
        return now - startTime >= expiresInSeconds * 1000L;
    }

    /**
     * 相对今天的天数（如 "-30"、"0"、"1"）换成 "yyyy-MM-dd"；空或不是整数时为今天
     */
    public static String toDateString(String days) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(days)) {
            try {
                // Adding to DAY_OF_MONTH carries into month and year, so "-1" on January 1 gives
                // December 31 of the year before; trim lets " 1 " parse as 1.
                calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(days.trim()));
            } catch (NumberFormatException e) {
                // 按今天
            }
        }
        return DateUtils2.formatDate(calendar.getTime(), DateUtils2.DEFAULT_PATTERN);
    }
}
