/*
 * Checks resident ID numbers by shape, embedded birth date and, for 18-digit numbers, a weighted
 * check character. IdCardInfo calls isValid before birthDate, which assumes a length of 15 or 18.
 */
package com.dranevex.xzbx.utils.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号校验：18 位（末位校验码，可为 X）或 15 位老号码，出生日期须是真实日期且不晚于今天。
 */
public class IdCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValid(String id) {
        if (id == null) {
            return false;
        }
        // Trimmed so surrounding spaces pass; a lowercase final x is upper-cased before it is
        // compared with the computed code.
        id = id.trim();
        if (id.matches("\\d{15}")) {
            return birthDate(id) != null;
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        return birthDate(id) != null && Character.toUpperCase(id.charAt(17)) == checkCode(id);
    }

    public static boolean isValidIdCard(String id) {
        return isValid(id);
    }

    /**
     * 18 位号码的校验码，按前 17 位计算
     */
    static char checkCode(String id) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its WEIGHTS entry. The sum mod 11 (0 to
            // 10) indexes CHECK_CODES, so a sum of 24 gives index 2 and 'X'.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }

    /**
     * 号码中的出生日期（"yyyyMMdd"，15 位号码补 "19"），不是真实日期或晚于今天时为 null
     */
    static Date birthDate(String id) {
        String text = id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects dates such as month 13 or February 30 instead of rolling them
        // into the next month.
        format.setLenient(false);
        try {
            Date date = format.parse(text);
            return date.after(new Date()) ? null : date;
        } catch (ParseException e) {
            return null;
        }
    }
}
