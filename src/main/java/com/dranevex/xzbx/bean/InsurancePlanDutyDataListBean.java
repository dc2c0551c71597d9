/*
 * Holds a name and a value string. The value is text, so any arithmetic on amounts needs parsing
 * first, and an unset value is null.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * One duty name and amount of an insurance plan.
 */
public class InsurancePlanDutyDataListBean implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
