/*
 * Robolectric tests for the date helpers in DateUtils2 and DateUtils3 and for MoneyUtils rounding.
 * Dates relative to now come from daysFromToday as yyyy-MM-dd strings. Results that depend on the
 * current day are therefore compared against the same clock rather than fixed values.
 */
package com.dranevex.xzbx.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    /**
     * Years are added before days, both in the default time zone of Calendar.getInstance.
     */
    private static String daysFromToday(int years, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        c.add(Calendar.DAY_OF_MONTH, days);
        return DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd");
    }

    @Test
    public void formatsWithPatternAndDefaultsToDay() {
        Calendar c = Calendar.getInstance();
        c.set(2021, Calendar.MARCH, 5, 14, 7, 0);
        // An empty pattern falls back to yyyy-MM-dd, so the time 14:07 is dropped.
        assertEquals("2021-03-05", DateUtils2.formatDate(c.getTime(), ""));
        assertEquals("2021年03月-05", DateUtils2.formatDate(c.getTime(), "yyyy年MM月-dd"));
    }

    @Test
    public void ageCountsFullYearsOnly() {
        assertEquals(30, DateUtils2.getAge(daysFromToday(-30, 0)));
        // A birthday 30 years back but one calendar day later has not come round yet this year, so
        // the age is still 29; text that does not parse gives 0.
        assertEquals(29, DateUtils2.getAge(daysFromToday(-30, 1)));
        assertEquals(0, DateUtils2.getAge("not a date"));
    }

    @Test
    public void birthdayFromAgeIsThatManyYearsAgo() {
        assertEquals(daysFromToday(-25, 0), DateUtils2.getBirthdayByAge("25", "yyyy-MM-dd"));
        // Both a non-number and a negative age give an empty string rather than a date.
        assertEquals("", DateUtils2.getBirthdayByAge("abc", "yyyy-MM-dd"));
        assertEquals("", DateUtils2.getBirthdayByAge("-1", "yyyy-MM-dd"));
    }

    @Test
    public void dateIsReachedOnAndAfterTheDay() {
        assertTrue(DateUtils2.isDateReached(daysFromToday(0, 0), "yyyy-MM-dd"));
        assertTrue(DateUtils2.isDateReached(daysFromToday(0, -1), "yyyy-MM-dd"));
        assertFalse(DateUtils2.isDateReached(daysFromToday(0, 1), "yyyy-MM-dd"));
    }

    @Test
    public void dayOffsetsBecomeDates() {
        assertEquals(daysFromToday(0, -30), DateUtils3.toDateString("-30"));
        // The string is a signed count of days from today; an empty string means today.
        assertEquals(daysFromToday(0, 0), DateUtils3.toDateString(""));
        // The third argument sets the hour of day; the leap day 2024-02-29 must come through
        // unchanged.
        Calendar c = DateUtils2.toCalendar("2024-02-29", "yyyy-MM-dd", 7);
        assertEquals("2024-02-29 07:00", DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void sameDayAndExpiry() {
        Calendar morning = Calendar.getInstance();
        morning.set(2022, Calendar.JUNE, 1, 0, 1, 0);
        Calendar night = (Calendar) morning.clone();
        night.set(Calendar.HOUR_OF_DAY, 23);
        assertTrue(DateUtils3.isSameDay(morning.getTime(), night.getTime()));
        night.add(Calendar.HOUR_OF_DAY, 1);
        assertFalse(DateUtils3.isSameDay(morning.getTime(), night.getTime()));
        // A limit of 60 puts the boundary at 60000 between the two times, so it counts seconds
        // against millisecond values; reaching the boundary exactly already counts as expired.
        assertFalse(DateUtils3.isExpired(0, 59999, 60));
        assertTrue(DateUtils3.isExpired(0, 60000, 60));
    }

    @Test
    public void moneyRoundsHalfUpToCents() {
        // The double 1.005 is slightly below 1.005, so getting 1.01 requires half-up rounding of
        // the decimal value, not the binary one; delta 0 demands exact equality.
        assertEquals(1.01, MoneyUtils.round(1.005), 0);
        assertEquals(2.34, MoneyUtils.round(2.344), 0);
        assertEquals(-0.5, MoneyUtils.round(-0.499), 0);
    }
}
