/*
 * Builds and returns a c_2 from a c_2.a_2 builder created with the caller's context and listener.
 * Each overload applies the given start and end Calendars and the boolean array, then a fixed set
 * of numeric and boolean arguments. The two overloads share that fixed chain. The second also
 * calls a(end) right after the array, and it passes six caller-supplied strings where the first
 * passes six empty literals.
 */
package com.dranevex.xzbx.picker;

import android.content.Context;

import com.bigkoo.pickerview.c_2;

import java.util.Calendar;

public class TimePickerHelper {

    public static c_2 createTimePicker(Context context, c_2.b listener, Calendar start, Calendar end, boolean[] type) {
        return new c_2.a_2(context, listener)
                .a(start, end)
                .a(type)
                .j(0xFFA3A3A3)
                .l(0xFF51A6FF)
                .a(2.0f)
                .e(0xFFF2F2F2)
                .d(0xFFFFFFFF)
                .b(0xFF51A6FF)
                .a(17)
                .i(14)
                .g(14)
                .b(false)
                .c(0xFF51A6FF)
                .a("", "", "", "", "", "")
                .a();
    }

    public static c_2 createTimePicker(Context context,
                                        c_2.b listener,
                                        Calendar start, Calendar end,
                                        boolean[] type,
                                        String year, String month, String day, String hours,
                                        String minite, String second) {
        // The fixed arguments are repeated from the first overload, so a change to them must be
        // made in both to keep the two results alike.
        return new c_2.a_2(context,listener)
                .a(start, end)
                .a(type)
                .a(end)
                .j(0xFFA3A3A3)
                .l(0xFF51A6FF)
                .a(2.0f)
                .e(0xFFF2F2F2)
                .d(0xFFFFFFFF)
                .b(0xFF51A6FF)
                .a(17)
                .i(14)
                .g(14)
                .b(false)
                .c(0xFF51A6FF)
                .a(year, month, day, hours, minite, second)
                .a();
    }


}
