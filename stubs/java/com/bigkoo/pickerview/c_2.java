/*
 * Stand-in for the picker library's time picker under the short name `c_2` (not served): the
 * TimePickerView stand-in with its listener `b` and builder `a_2`, whose setters are named as the
 * code calls them.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class c_2 extends TimePickerView {

    public interface b {
        void a(Date date, View v);
    }

    public static class a_2 {
        final Context context;
        final b listener;
        Calendar start;
        Calendar end;
        Calendar date;
        boolean[] type;
        int outerColor = 0xFFA8A8A8;
        int centerColor = 0xFF2A2A2A;
        float lineSpacing = 1.6f;
        int titleBackgroundColor = 0xFFF5F5F5;
        int backgroundColor = 0xFFFFFFFF;
        int submitColor = 0xFF057DFF;
        int cancelColor = 0xFF057DFF;
        int buttonSize = 17;
        int titleSize = 18;
        int contentSize = 18;
        boolean cyclic;
        String[] labels = {"", "", "", "", "", ""};

        public a_2(Context context, b listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Date range; either end may be null. */
        public a_2 a(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public a_2 a(boolean[] type) {
            this.type = type;
            return this;
        }

        /** The date shown first. */
        public a_2 a(Calendar date) {
            this.date = date;
            return this;
        }

        /** Colour of the rows away from the centre. */
        public a_2 j(int color) {
            outerColor = color;
            return this;
        }

        /** Colour of the centre row. */
        public a_2 l(int color) {
            centerColor = color;
            return this;
        }

        /** Row height as a multiple of the text size. */
        public a_2 a(float lineSpacing) {
            this.lineSpacing = lineSpacing;
            return this;
        }

        /** Background of the button bar. */
        public a_2 e(int color) {
            titleBackgroundColor = color;
            return this;
        }

        /** Background of the wheels. */
        public a_2 d(int color) {
            backgroundColor = color;
            return this;
        }

        /** Colour of 确定. */
        public a_2 b(int color) {
            submitColor = color;
            return this;
        }

        /** Colour of 取消. */
        public a_2 c(int color) {
            cancelColor = color;
            return this;
        }

        /** Text size of the buttons, in sp. */
        public a_2 a(int sizeSp) {
            buttonSize = sizeSp;
            return this;
        }

        /** Text size of the title, in sp. */
        public a_2 i(int sizeSp) {
            titleSize = sizeSp;
            return this;
        }

        /** Text size of the wheels, in sp. */
        public a_2 g(int sizeSp) {
            contentSize = sizeSp;
            return this;
        }

        public a_2 b(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** Unit labels; an empty one keeps the default unit. */
        public a_2 a(String year, String month, String day, String hours, String minutes, String seconds) {
            labels = new String[]{year, month, day, hours, minutes, seconds};
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }

    c_2(a_2 builder) {
        super(builder);
    }

    /** Selects a date. */
    public void a(Calendar date) {
        setDate(date);
    }
}
