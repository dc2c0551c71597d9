/*
 * Holds one step record, an int number plus four Strings, with plain getters and setters;
 * HasCustomStepListBeanResponse carries an ArrayList of these.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class HasCustomStepListBean implements Serializable {

    private String stepDesc;
    private String stepName;
    /**
     * stepNo is the only numeric field. Nothing here sorts a list by it or checks that numbers are
     * unique or consecutive, and an unset value reads as 0.
     */
    private int stepNo;
    private String stepShortName;
    private String stepType2;

    public String getStepDesc() {
        return stepDesc;
    }

    public void setStepDesc(String stepDesc) {
        this.stepDesc = stepDesc;
    }

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public int getStepNo() {
        return stepNo;
    }

    public void setStepNo(int stepNo) {
        this.stepNo = stepNo;
    }

    public String getStepShortName() {
        return stepShortName;
    }

    public void setStepShortName(String stepShortName) {
        this.stepShortName = stepShortName;
    }

    public String getStepType2() {
        return stepType2;
    }

    public void setStepType2(String stepType2) {
        this.stepType2 = stepType2;
    }
}
