/*
 * Holds one red packet's details as ten fields, mostly Strings plus a double price and an int
 * limit, each with a plain getter and setter. HongBaoBeanResponse carries an ArrayList of these.
 * Nothing here derives or checks anything. redpakUseState and redpakValidTime are free text, so
 * any state test or date comparison happens in callers.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class HongBaoBean implements Serializable {

    private String redpakId;
    private String h5Url;
    private String remark;
    private String redpakTypeId;
    private String redpakTypeName;
    /**
     * A double, so values such as 0.1 are not held exactly and display needs rounding; 0.1 * 3
     * gives 0.30000000000000004.
     */
    private double redpakPrice;
    private String redpakValidTime;
    /**
     * Spelled redPakLimite with a capital P, unlike the other redpak fields, so its accessors are
     * getRedPakLimite and setRedPakLimite, and any name-based mapping must use this spelling.
     */
    private int redPakLimite;
    private String redpakUseState;
    private String redpakContent;

    public String getRedpakId() {
        return redpakId;
    }

    public void setRedpakId(String redpakId) {
        this.redpakId = redpakId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRedpakTypeId() {
        return redpakTypeId;
    }

    public void setRedpakTypeId(String redpakTypeId) {
        this.redpakTypeId = redpakTypeId;
    }

    public String getRedpakTypeName() {
        return redpakTypeName;
    }

    public void setRedpakTypeName(String redpakTypeName) {
        this.redpakTypeName = redpakTypeName;
    }

    public double getRedpakPrice() {
        return redpakPrice;
    }

    public void setRedpakPrice(double redpakPrice) {
        this.redpakPrice = redpakPrice;
    }

    public String getRedpakValidTime() {
        return redpakValidTime;
    }

    public void setRedpakValidTime(String redpakValidTime) {
        this.redpakValidTime = redpakValidTime;
    }

    public int getRedPakLimite() {
        return redPakLimite;
    }

    public void setRedPakLimite(int redPakLimite) {
        this.redPakLimite = redPakLimite;
    }

    public String getRedpakUseState() {
        return redpakUseState;
    }

    public void setRedpakUseState(String redpakUseState) {
        this.redpakUseState = redpakUseState;
    }

    public String getRedpakContent() {
        return redpakContent;
    }

    public void setRedpakContent(String redpakContent) {
        this.redpakContent = redpakContent;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
