/*
 * Leaf level of the policy-detail tree; both strings are stored and returned unchanged, with no
 * check for empty or null values.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * One title/value row of a policy detail section.
 */
public class DetailOfPolicyThirdInfo implements Serializable {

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
