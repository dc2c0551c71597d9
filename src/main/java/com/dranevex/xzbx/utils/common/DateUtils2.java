/*
 * Every method goes through formatter, which builds a new SimpleDateFormat with Locale.CHINA on
 * each call and falls back to yyyy-MM-dd for an empty pattern. A fresh instance per call keeps
 * threads from sharing a formatter, which is not thread-safe. parse is the single point that turns
 * text into a Date, and each caller chooses what a failed parse means: now for toCalendar, true
 * for isDateReached and 0 for getAge. The short-named methods are aliases.
 */
package com.dranevex.xzbx.utils.common;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 页面上的日期格式化、年龄与生日换算。
 */
public class DateUtils2 {
    /**
     * 没有给格式时用的格式
     */
    static final String DEFAULT_PATTERN = "yyyy-MM-dd";

    private static SimpleDateFormat formatter(String pattern) {
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern, Locale.CHINA);
    }

    public static String formatDate(Date date, String pattern) {
        return formatter(pattern).format(date);
    }

    public static String formatDate(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String format(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String formatMillis(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String getCurrentDate(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /**
     * 按格式解析，解析不了时为 null
     */
    static Date parse(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            // The formatter is lenient, so month 13 rolls into January of the next year instead of
            // failing. Text after a matching date is ignored.
            return formatter(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 日期串转成 Calendar，解析不了时为当前时间
     */
    public static Calendar toCalendar(String date, String pattern) {
        Calendar calendar = Calendar.getInstance();
        Date d = parse(date, pattern);
        if (d != null) {
            calendar.setTime(d);
        }
        return calendar;
    }

    /**
     * 同 toCalendar(date, pattern)，时间定在当天 hourOfDay 点整
     */
    public static Calendar toCalendar(String date, String pattern, int hourOfDay) {
        Calendar calendar = toCalendar(date, pattern);
        // These set calls keep the date from toCalendar and change only the time, so a failed
        // parse gives today at that hour.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 今天是否已到（或已过）该日期；日期为空或解析不了时为 true
     */
    public static boolean isDateReached(String date, String pattern) {
        Date d = parse(date, pattern);
        if (d == null) {
            return true;
        }
        // A yyyy-MM-dd string parses to midnight, so the result turns true at the very start of
        // that day.
        return !new Date().before(d);
    }

    /**
     * 周岁："yyyy-MM-dd" 的生日到今天满几年，当年生日未到减一；解析不了时为 0
     */
    public static int getAge(String birthday) {
        Date d = parse(birthday, DEFAULT_PATTERN);
        return d == null ? 0 : ageAt(d, new Date());
    }

    public static int getAgeByBirthday(String birthday) {
        return getAge(birthday);
    }

    static int ageAt(Date birthday, Date now) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        Calendar today = Calendar.getInstance();
        today.setTime(now);
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Compares month, then day. Born on month 3 day 10 and checked on month 3 day 9 thirty
        // years later gives 30 - 1 = 29. A February 29 birthday counts as reached only on March 1
        // in other years.
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 由年龄推出生日：今天往前 age 年的同一天；age 不是非负整数时为空串
     */
    public static String getBirthdayByAge(String age, String pattern) {
        int years;
        try {
            years = Integer.parseInt(age.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        if (years < 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.add pins the day to the month's length, so going back one year from February 29
        // gives February 28.
        calendar.add(Calendar.YEAR, -years);
        return formatDate(calendar.getTime(), pattern);
    }

    public static String birthdayFromAge(String age, String pattern) {
        return getBirthdayByAge(age, pattern);
    }
}
