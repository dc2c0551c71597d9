/*
 * Holds one entry with a name, a state and a time, all as Strings with plain getters and setters;
 * GetIncomeTrailListBeanResponse carries an ArrayList of these.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class GetIncomeTrailListBean implements Serializable {

    private String trailName;
    /**
     * Stored as free text; no values are checked or restricted here.
     */
    private String trailState;
    private String trailTime;

    public String getTrailName() {
        return trailName;
    }

    public void setTrailName(String trailName) {
        this.trailName = trailName;
    }

    public String getTrailState() {
        return trailState;
    }

    public void setTrailState(String trailState) {
        this.trailState = trailState;
    }

    public String getTrailTime() {
        return trailTime;
    }

    public void setTrailTime(String trailTime) {
        this.trailTime = trailTime;
    }
}
