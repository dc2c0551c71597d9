/*
 * Stand-in for the charting library's Legend (not served). The chart stand-in draws no legend:
 * the only caller places it and then switches it off with g(false), so its setters change nothing.
 */
package com.github.mikephil.charting.components;

public class Legend {

    /**
     * Each enum holds only the value the callers use; the library's also have TOP, LEFT, RIGHT and
     * VERTICAL.
     */
    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendOrientation { HORIZONTAL }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    /** Draws the legend inside the chart area. */
    public void a(boolean drawInside) {
    }

    /** Space between entries, in dp. */
    public void c(float space) {
    }

    /** Space between rows, in dp. */
    public void d(float space) {
    }

    /** Distance from the edge, in dp. */
    public void k(float offset) {
    }

    /** Switches the legend on or off. */
    public void g(boolean enabled) {
    }
}
