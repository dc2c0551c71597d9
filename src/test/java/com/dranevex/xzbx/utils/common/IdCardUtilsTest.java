/*
 * Robolectric tests for reading and validating Chinese resident ID numbers through IdCardInfo,
 * IdCardUtils and ValidationUtils.getAgeByIdCard. In the 18-digit samples, digits 7 to 14 hold the
 * birth date and digit 17 gives the sex: odd for 男 and even for 女, as the assertions show.
 */
package com.dranevex.xzbx.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdCardUtilsTest {

    @Test
    public void readsBirthdaySexAndAgeFromTheNumber() {
        IdCardInfo info = new IdCardInfo("110105199003071239");
        assertEquals("1990-03-07", DateUtils2.formatDate(info.getBirthDate(), "yyyy-MM-dd"));
        assertEquals("1990", info.getYear());
        assertEquals("03", info.getMonth());
        assertEquals("07", info.getDay());
        assertEquals("男", info.getGender());
        assertEquals(DateUtils2.getAge("1990-03-07"), info.getAge());
        assertEquals(info.getAge(), ValidationUtils.getAgeByIdCard("110105199003071239"));
        assertEquals("女", new IdCardInfo("110105200002290021").getSex());
    }

    @Test
    public void fifteenDigitNumbersAreNineteenHundreds() {
        // A 15-digit number has a two-digit year, read as 19xx, and its last digit gives the sex:
        // 2 is even, so 女.
        IdCardInfo info = new IdCardInfo("110105491231002");
        assertTrue(IdCardUtils.isValid("110105491231002"));
        assertEquals("1949", info.getYear());
        assertEquals("女", info.getGender());
    }

    @Test
    public void badCheckDigitOrDateIsInvalid() {
        // Each number breaks one rule: a wrong final check character, the impossible date 30
        // February, and only 17 digits.
        assertFalse(IdCardUtils.isValidIdCard("110105199003071230"));
        assertFalse(IdCardUtils.isValid("110105199002301231"));
        assertFalse(IdCardUtils.isValid("11010519900307123"));
        // An invalid number gives -1 for the age and null for the birthday and gender instead of
        // throwing.
        IdCardInfo info = new IdCardInfo("110105199003071230");
        assertEquals(-1, info.getAge());
        assertNull(info.getBirthday());
        assertNull(info.getGender());
    }
}
