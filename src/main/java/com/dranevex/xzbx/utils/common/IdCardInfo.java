/*
 * Derives the birth date and gender once in the constructor, from a number that IdCardUtils
 * accepts. The getters read those stored fields; age and the date parts are computed on each call
 * against the current date in the default time zone.
 */
package com.dranevex.xzbx.utils.common;

import java.util.Calendar;
import java.util.Date;

/**
 * 从身份证号读出生日、性别和周岁。号码无效时 getAge() 为 -1，其余为 null。
 */
public class IdCardInfo {
    private Date birthDate;
    private String gender;

    public IdCardInfo(String id) {
        if (IdCardUtils.isValid(id)) {
            id = id.trim();
            birthDate = IdCardUtils.birthDate(id);
            // 18 位看第 17 位，15 位看末位：奇数为男
            int sexDigit = id.charAt(id.length() == 15 ? 14 : 16) - '0';
            gender = sexDigit % 2 == 1 ? "男" : "女";
        }
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public Date getBirthday() {
        return birthDate;
    }

    /**
     * 周岁，号码无效时为 -1
     */
    public int getAge() {
        return birthDate == null ? -1 : DateUtils2.ageAt(birthDate, new Date());
    }

    /**
     * "男" 或 "女"
     */
    public String getGender() {
        return gender;
    }

    public String getSex() {
        return gender;
    }

    /**
     * 四位年份，如 "1990"
     */
    public String getYear() {
        return part(Calendar.YEAR, "%04d", 0);
    }

    /**
     * 两位月份，如 "05"
     */
    public String getMonth() {
        // Calendar.MONTH counts from 0, hence offset 1: May is 4 and prints "05".
        return part(Calendar.MONTH, "%02d", 1);
    }

    /**
     * 两位日，如 "01"
     */
    public String getDay() {
        return part(Calendar.DAY_OF_MONTH, "%02d", 0);
    }

    /**
     * Reads the field from the stored date, adds offset and formats it with the given pattern;
     * returns null when the number was invalid.
     */
    private String part(int field, String format, int offset) {
        if (birthDate == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birthDate);
        return String.format(format, calendar.get(field) + offset);
    }
}
