/*
 * Wraps a single option string, stored and returned unchanged and null until setOption runs.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * One selectable option of the customer emotion analysis.
 */
public class FenXiQuestionListBean implements Serializable {

    private String option;

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
