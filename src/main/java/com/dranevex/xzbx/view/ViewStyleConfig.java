/*
 * Supplies fixed style values through the single-letter methods it overrides from b. None of the
 * fields has a setter, so every instance returns the defaults declared here.
 */
package com.dranevex.xzbx.view;

import com.a.a.b;

public class ViewStyleConfig implements b {

    private int normalSize = 80;
    private int offset = 0;
    private int maxSize = 200;
    private int minSize = 30;
    private int strokeWidth = 6;

    private int normalColor = 0x88000000;
    private int pressedColor = 0xEEFFFFFF;
    private int textSize = 14;
    private int lineCount = 3;
    private int iconSize = 24;
    private int iconPadding = 16;

    @Override
    public int a() {
        return normalSize;
    }

    @Override
    public int b() {
        return offset;
    }

    @Override
    public int c() {
        return maxSize;
    }

    @Override
    public int d() {
        return minSize;
    }

    @Override
    public int e() {
        return strokeWidth;
    }

    @Override
    public int f() {
        return normalColor;
    }

    @Override
    public int g() {
        return pressedColor;
    }

    @Override
    public float h() {
        // textSize is stored as an int and widened to float on return.
        return textSize;
    }

    @Override
    public int i() {
        return lineCount;
    }

    @Override
    public int j() {
        return iconSize;
    }

    @Override
    public int k() {
        return iconPadding;
    }

    /**
     * l() and m() return the same fields as j() and k(), so icon size and padding are shared
     * between those pairs.
     */
    @Override
    public int l() {
        return iconSize;
    }

    @Override
    public int m() {
        return iconPadding;
    }
}
