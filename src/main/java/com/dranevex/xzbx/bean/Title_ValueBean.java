/*
 * Pairs a title string with a value string, both null until set; being Serializable, instances can
 * go through Java serialization whole.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class Title_ValueBean implements Serializable {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
