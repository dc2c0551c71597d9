/*
 * Stores one day's calendar data as ten strings with plain getters and setters. None of them is
 * computed or checked here, so the values read back are exactly the values set.
 * CustomerRemindingListBean holds one of these, so changing the fields here also changes how
 * reminder cards serialize.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * Lunar calendar data of a day.
 */
public class LunarBean implements Serializable {

    /**
     * yearAndMonth and day are separate text fields; nothing keeps them consistent with lunarYear,
     * lunarMonth or lunarDay.
     */
    private String yearAndMonth;
    private String day;
    private String lunarTime;
    /**
     * week is kept as the text it was given, not as a number, so no range check applies to it.
     */
    private String week;
    private String lunarYear;
    private String shengxiao;
    private String lunarMonth;
    private String lunarDay;
    /**
     * yi and ji are two more independent strings, each null until its setter runs.
     */
    private String yi;
    private String ji;

    public String getYearAndMonth() {
        return yearAndMonth;
    }

    public void setYearAndMonth(String yearAndMonth) {
        this.yearAndMonth = yearAndMonth;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getLunarTime() {
        return lunarTime;
    }

    public void setLunarTime(String lunarTime) {
        this.lunarTime = lunarTime;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getLunarYear() {
        return lunarYear;
    }

    public void setLunarYear(String lunarYear) {
        this.lunarYear = lunarYear;
    }

    public String getShengxiao() {
        return shengxiao;
    }

    public void setShengxiao(String shengxiao) {
        this.shengxiao = shengxiao;
    }

    public String getLunarMonth() {
        return lunarMonth;
    }

    public void setLunarMonth(String lunarMonth) {
        this.lunarMonth = lunarMonth;
    }

    public String getLunarDay() {
        return lunarDay;
    }

    public void setLunarDay(String lunarDay) {
        this.lunarDay = lunarDay;
    }

    public String getYi() {
        return yi;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    public String getJi() {
        return ji;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }
}
