/*
 * Robolectric tests for the input checks in ValidationUtils, which report success in two ways.
 * checkPhone, checkPassword, validateIdCard and isValidEmail return "OK" or a message. checkIdCard
 * and checkEmail return an empty string when the input is valid. The bank card and amount checks
 * return booleans.
 */
package com.dranevex.xzbx.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidationUtilsTest {

    @Test
    public void phoneMustBeElevenDigitsStartingWith13To19() {
        assertEquals("OK", ValidationUtils.checkPhone("13812345678"));
        assertEquals("请输入手机号码", ValidationUtils.checkPhone(""));
        // A number starting 12 is outside 13 to 19; the next line fails on length instead, having
        // ten digits.
        assertEquals("请输入正确的手机号码", ValidationUtils.checkPhone("12812345678"));
        assertEquals("请输入正确的手机号码", ValidationUtils.checkPhone("1381234567"));
        // checkUsername applies the phone rule, so a letter among eleven characters gives the
        // phone message.
        assertEquals("请输入正确的手机号码", ValidationUtils.checkUsername("1381234567a"));
    }

    @Test
    public void passwordIsSixToSixteenLettersOrDigits() {
        assertEquals("OK", ValidationUtils.checkPassword("abc123"));
        assertEquals("请输入密码", ValidationUtils.checkPassword(""));
        assertEquals("密码长度为6-16位", ValidationUtils.checkPassword("ab12"));
        // Seventeen characters, one over the limit.
        assertEquals("密码长度为6-16位", ValidationUtils.checkPassword("abcdefgh123456789"));
        // Seven characters fit the length, so the space alone makes it fail.
        assertEquals("密码只能由字母和数字组成", ValidationUtils.checkPassword("abc 123"));
    }

    @Test
    public void idCardCheckIsEmptyWhenValidAndValidateIsOk() {
        // A final X passes in either case, while a 1 in that place fails the check.
        assertEquals("", ValidationUtils.checkIdCard("11010519491231002X"));
        assertEquals("", ValidationUtils.checkIdCard("11010519491231002x"));
        assertNotEquals("", ValidationUtils.checkIdCard("110105194912310021"));
        assertEquals("OK", ValidationUtils.validateIdCard("110105199003071239"));
        assertEquals("请输入身份证号码", ValidationUtils.validateIdCard(""));
    }

    @Test
    public void emailResultsFollowTheirCallers() {
        assertEquals("", ValidationUtils.checkEmail("a.b@example.com"));
        assertEquals("请输入正确的邮箱", ValidationUtils.checkEmail("a.b@"));
        assertEquals("OK", ValidationUtils.isValidEmail("a@b.cn"));
    }

    @Test
    public void bankCardNeedsSixteenToNineteenDigitsPassingLuhn() {
        assertTrue(ValidationUtils.isBankCardNo("6222020200112233446"));
        assertFalse(ValidationUtils.isBankCardNo("6222020200112233445"));
        // Ten digits is below the minimum; the next number fails on its letter.
        assertFalse(ValidationUtils.isBankCardNo("4242424242"));
        assertFalse(ValidationUtils.isBankCardNo("62220202001122334a"));
    }

    @Test
    public void amountKeepsAtMostTwoDecimals() {
        // An empty string and a trailing point both pass, so every prefix typed on the way to
        // 12.34 is accepted; a third decimal fails.
        assertTrue(ValidationUtils.isValidAmount("12.34"));
        assertTrue(ValidationUtils.isValidAmount("12."));
        assertTrue(ValidationUtils.isValidAmount(""));
        assertFalse(ValidationUtils.isValidAmount("12.345"));
    }
}
