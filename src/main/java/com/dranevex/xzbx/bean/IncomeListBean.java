/*
 * Wraps one text string, stored and returned as given and null until setText runs.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A filter entry of the income list.
 */
public class IncomeListBean implements Serializable {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
