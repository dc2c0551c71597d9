/*
 * Serializable holder of one tag name; getTagName returns null until setTagName is called.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A question type tag.
 */
public class AskTabListBean implements Serializable {

    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
