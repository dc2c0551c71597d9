/*
 * Stand-in for the picker library's date wheels under the short name `e.c` (not served). Written
 * from its callers: it adds six WheelViews (year, month, day, hour, minute, second) to the given
 * LinearLayout, shows those that `type` turns on (year, month and day when `type` does not give
 * all six), keeps them inside the year and date ranges, and reads the chosen time back as text in
 * the format of `a`. An empty label stands for the default unit (年, 月, 日, 时, 分, 秒).
 */
package com.bigkoo.pickerview.e;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class c {

    public static final DateFormat a = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final WheelView[] wheels = new WheelView[6];
    private int startYear = 1900;
    private int endYear = 2100;
    private Calendar startDate;
    private Calendar endDate;
    private boolean cyclic;
    private int outerColor = 0xFFA8A8A8;
    private int centerColor = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    private float lineSpacing = 1.6f;
    private boolean centerLabel;

    /**
     * The gravity argument is ignored in this stub, unlike the picker library's date wheels, which
     * use it to set the text gravity of each wheel.
     */
    public c(View view, boolean[] type, int gravity, int textSize) {
        LinearLayout parent = (LinearLayout) view;
        boolean[] shown = type != null && type.length == 6 ? type : new boolean[]{true, true, true, false, false, false};
        int[] maxima = {0, 12, 31, 23, 59, 59};
        for (int n = 0; n < 6; n++) {
            WheelView wheel = new WheelView(parent.getContext());
            wheel.setTextSize(textSize);
            wheel.setLabel(UNITS[n]);
            wheel.setRange(n == 1 || n == 2 ? 1 : 0, maxima[n]);
            wheel.setVisibility(shown[n] ? View.VISIBLE : View.GONE);
            parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            wheels[n] = wheel;
        }
        Runnable update = new Runnable() {
            @Override
            public void run() {
                updateRanges();
            }
        };
        wheels[0].setOnChanged(update);
        wheels[1].setOnChanged(update);
        updateRanges();
    }

    private void updateRanges() {
        int minYear = startDate != null ? startDate.get(Calendar.YEAR) : startYear;
        int maxYear = endDate != null ? endDate.get(Calendar.YEAR) : endYear;
        wheels[0].setRange(minYear, maxYear);
        int year = wheels[0].getValue();
        boolean firstYear = startDate != null && year == minYear;
        boolean lastYear = endDate != null && year == maxYear;
        wheels[1].setRange(firstYear ? startDate.get(Calendar.MONTH) + 1 : 1,
                lastYear ? endDate.get(Calendar.MONTH) + 1 : 12);
        int month = wheels[1].getValue();
        Calendar days = Calendar.getInstance();
        days.clear();
        days.set(year, month - 1, 1);
        int maxDay = days.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean firstMonth = firstYear && month == startDate.get(Calendar.MONTH) + 1;
        boolean lastMonth = lastYear && month == endDate.get(Calendar.MONTH) + 1;
        wheels[2].setRange(firstMonth ? startDate.get(Calendar.DAY_OF_MONTH) : 1,
                lastMonth ? Math.min(maxDay, endDate.get(Calendar.DAY_OF_MONTH)) : maxDay);
    }

    private void applyStyle() {
        for (WheelView wheel : wheels) {
            wheel.setStyle(cyclic, outerColor, centerColor, dividerColor, lineSpacing, centerLabel);
        }
    }

    /** Unit labels; an empty one keeps the default unit. */
    public void a(String year, String month, String day, String hours, String minutes, String seconds) {
        String[] labels = {year, month, day, hours, minutes, seconds};
        for (int n = 0; n < 6; n++) {
            wheels[n].setLabel(labels[n] == null || labels[n].isEmpty() ? UNITS[n] : labels[n]);
        }
    }

    /** Horizontal text offsets; the wheels here always centre their text. */
    public void b(int year, int month, int day, int hours, int minutes, int seconds) {
    }

    public void b(boolean cyclic) {
        this.cyclic = cyclic;
        applyStyle();
    }

    public void c(int outerColor) {
        this.outerColor = outerColor;
        applyStyle();
    }

    public void d(int centerColor) {
        this.centerColor = centerColor;
        applyStyle();
    }

    public void e(int dividerColor) {
        this.dividerColor = dividerColor;
        applyStyle();
    }

    /** The dividers always span the wheel. */
    public void a(WheelView.DividerType dividerType) {
    }

    public void a(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        applyStyle();
    }

    public void a(boolean centerLabel) {
        this.centerLabel = centerLabel;
        applyStyle();
    }

    public void a(int startYear) {
        this.startYear = startYear;
        updateRanges();
    }

    public void b(int endYear) {
        this.endYear = endYear;
        updateRanges();
    }

    /** Date range; either end may be null. */
    public void a(Calendar start, Calendar end) {
        startDate = start;
        endDate = end;
        updateRanges();
    }

    /** Selects a time; month counts from 0 as in Calendar. */
    public void a(int year, int month, int day, int hours, int minutes, int seconds) {
        wheels[0].setValue(year);
        updateRanges();
        wheels[1].setValue(month + 1);
        updateRanges();
        wheels[2].setValue(day);
        wheels[3].setValue(hours);
        wheels[4].setValue(minutes);
        wheels[5].setValue(seconds);
    }

    /** The chosen time in the format of `a`. */
    public String b() {
        return String.format(Locale.US, "%d-%02d-%02d %02d:%02d:%02d", wheels[0].getValue(), wheels[1].getValue(),
                wheels[2].getValue(), wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
    }
}
