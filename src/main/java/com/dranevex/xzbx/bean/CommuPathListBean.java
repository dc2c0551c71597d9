/*
 * Holds one entry of a path list: two int fields, No and commNo, two step-type strings and
 * actureEndDate, each passed through plain accessors. CummuPathInfoBean keeps these entries in its
 * list.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class CommuPathListBean implements Serializable{
    /**
     * The int fields read 0 when never set, while the string fields read null.
     */
    private int No;
    private int commNo;
    private String stepType1;
    private String stepType2;
    private String actureEndDate;

    public int getNo() {
        return No;
    }

    /**
     * Assigns No without "this." because the capitalized field name differs from the parameter
     * name.
     */
    public void setNo(int no) {
        No = no;
    }

    public String getActureEndDate() {
        return actureEndDate;
    }

    public void setActureEndDate(String actureEndDate) {
        this.actureEndDate = actureEndDate;
    }

    public int getCommNo() {
        return commNo;
    }

    public void setCommNo(int commNo) {
        this.commNo = commNo;
    }

    public String getStepType1() {
        return stepType1;
    }

    public void setStepType1(String stepType1) {
        this.stepType1 = stepType1;
    }

    public String getStepType2() {
        return stepType2;
    }

    public void setStepType2(String stepType2) {
        this.stepType2 = stepType2;
    }
}
