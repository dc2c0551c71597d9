/*
 * Holds one probability value as a string, null until set; no numeric parsing or range check
 * happens here.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class TuiGuangFeiBean implements Serializable {

    private String probability;

    public String getProbability() {
        return probability;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }
}
