/*
 * Serializable holder for a tag title and its color, with the color kept as a string that is never
 * parsed here.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A coloured product tag.
 */
public class CommodityTagBean implements Serializable {

    private String title;
    private String color;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
