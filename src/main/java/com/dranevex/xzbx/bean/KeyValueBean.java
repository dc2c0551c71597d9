/*
 * Pairs a shown key with its value. The two-argument constructor sets both at once, while the
 * no-argument one leaves both null for the setters.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A shown text (key) with its value, used by VerticalSelectionDialog.
 */
public class KeyValueBean implements Serializable {

    private String key;
    private String value;

    public KeyValueBean() {
    }

    public KeyValueBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
