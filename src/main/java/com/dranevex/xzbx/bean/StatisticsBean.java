/*
 * Stores one statistics record as eight strings: the user and process it belongs to, the page, a
 * duration, a time, and an action with its value and name.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * One logged user-behaviour event, stored as a row of Tab_STATISTICS; times holds epoch milliseconds as text.
 */
public class StatisticsBean implements Serializable {

    private String userCode;
    private String processId;
    private String page;
    /**
     * during is text like times, so any sum or comparison of durations needs parsing by the
     * caller.
     */
    private String during;
    /**
     * Sorting such strings as text differs from numeric order: "999" comes after "1000", so
     * compare them as numbers.
     */
    private String times;
    /**
     * action and actionName are separate fields; setting one leaves the other null.
     */
    private String action;
    private String value;
    private String actionName;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getDuring() {
        return during;
    }

    public void setDuring(String during) {
        this.during = during;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
