/*
 * Stand-in for the charting library's Description (not served). The code gives it no text, so
 * the chart has no description to draw and switching it off changes nothing.
 */
package com.github.mikephil.charting.components;

/**
 * The library's description shows a default text unless switched off; this stub keeps no state at
 * all.
 */
public class Description {

    /** Switches the description on or off. */
    public void g(boolean enabled) {
    }
}
