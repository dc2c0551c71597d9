/*
 * Stand-in for the charting library's PieData (not served): the data set with how the value of
 * each slice is written on it.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {

    private final PieDataSet dataSet;
    private PercentFormatter formatter;
    private float valueTextSize = 13f;
    private int valueTextColor = 0xFF000000;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueFormatter(PercentFormatter formatter) {
        this.formatter = formatter;
    }

    /** Value text size, in sp. */
    public void b(float size) {
        valueTextSize = size;
    }

    /** Value text colour. */
    public void c(int color) {
        valueTextColor = color;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public String format(float value) {
        // Without a formatter this writes String.valueOf, so 25 gives 25.0; the library falls back
        // to its own default formatter.
        return formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
