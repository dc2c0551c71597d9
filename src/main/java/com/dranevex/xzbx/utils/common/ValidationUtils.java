/*
 * Form checks that turn each input into either the OK marker or the message to show the user. The
 * phone and password aliases all delegate to checkPhone and checkPassword, so a rule changed there
 * changes every entry point. The ID-card and email checks come in two forms: validateIdCard and
 * isValidEmail answer OK, while checkIdCard and checkEmail turn that OK into an empty string. The
 * bank card and amount checks answer a boolean, and the age lookup answers an int.
 */
package com.dranevex.xzbx.utils.common;

import android.text.TextUtils;

/**
 * 表单校验。返回字符串的方法在通过时返回 "OK"（checkIdCard、checkEmail 通过时返回空串），
 * 不通过时返回要提示给用户的文字。
 */
public class ValidationUtils {
    public static final String OK = "OK";

    /**
     * Used with String.matches, so the whole string must match: "13800138000" passes, while
     * "12800138000" fails on its second digit and a twelfth digit fails too.
     */
    private static final String PHONE_REGEX = "1[3-9]\\d{9}";
    private static final String EMAIL_REGEX = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";
    private static final String PASSWORD_REGEX = "[A-Za-z0-9]{6,16}";

    /**
     * 手机号：11 位，1 开头，第二位 3-9
     */
    public static String checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "请输入手机号码";
        }
        if (!phone.matches(PHONE_REGEX)) {
            return "请输入正确的手机号码";
        }
        return OK;
    }

    public static String checkMobile(String phone) {
        return checkPhone(phone);
    }

    public static String validateMobile(String phone) {
        return checkPhone(phone);
    }

    public static String validatePhone(String phone) {
        return checkPhone(phone);
    }

    public static String isValidPhone(String phone) {
        return checkPhone(phone);
    }

    /**
     * 注册用户名即手机号
     */
    public static String checkUsername(String username) {
        return checkPhone(username);
    }

    /**
     * 密码：6-16 位，只含字母和数字
     */
    public static String checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "请输入密码";
        }
        // Length is tested before the pattern, so "abc" gets the length message, while "abc!defg"
        // has a valid length and gets the character message below.
        if (password.length() < 6 || password.length() > 16) {
            return "密码长度为6-16位";
        }
        if (!password.matches(PASSWORD_REGEX)) {
            return "密码只能由字母和数字组成";
        }
        return OK;
    }

    public static String validatePassword(String password) {
        return checkPassword(password);
    }

    /**
     * 身份证号（规则见 IdCardUtils），通过时为 "OK"
     */
    public static String validateIdCard(String id) {
        if (TextUtils.isEmpty(id)) {
            return "请输入身份证号码";
        }
        if (!IdCardUtils.isValid(id)) {
            return "请输入正确的身份证号码";
        }
        return OK;
    }

    /**
     * 客户资料里的身份证号，通过时为空串
     */
    public static String checkIdCard(String id) {
        String result = validateIdCard(id);
        // Callers that treat any non-empty text as an error rely on the empty string meaning pass.
        return OK.equals(result) ? "" : result;
    }

    /**
     * 邮箱，通过时为 "OK"
     */
    public static String isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "请输入邮箱";
        }
        if (!email.matches(EMAIL_REGEX)) {
            return "请输入正确的邮箱";
        }
        return OK;
    }

    /**
     * 客户资料里的邮箱，通过时为空串
     */
    public static String checkEmail(String email) {
        String result = isValidEmail(email);
        return OK.equals(result) ? "" : result;
    }

    /**
     * 银行卡号：16-19 位数字，并通过 Luhn 校验
     */
    public static boolean isBankCardNo(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        // Luhn walk from the rightmost digit, doubling every second one and taking 9 off results
        // above 9. For "4111111111111111" the eight undoubled 1s give 8, and the doubled digits
        // give 8 + 7 × 2 = 22. The sum of 30 divides by 10, so the card passes.
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int digit = cardNo.charAt(i) - '0';
            if (doubleIt) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }

    /**
     * 输入中的金额最多两位小数（输入过程中，空串和末尾的小数点也算合格）
     */
    public static boolean isValidAmount(String amount) {
        // Lets partial input through while typing: "", "12." and ".5" match, but "1.234" fails on
        // its third decimal.
        return amount != null && amount.matches("\\d*(\\.\\d{0,2})?");
    }

    /**
     * 身份证号对应的周岁，号码无效时为 -1
     */
    public static int getAgeByIdCard(String id) {
        return new IdCardInfo(id).getAge();
    }
}
