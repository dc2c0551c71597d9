/*
 * Carries one reminder card's data: strings for the customer, content and date parts, two int
 * fields and an optional nested LunarBean. Every accessor only stores or returns its field, so the
 * card's contents are fixed by whoever fills it, not by this class.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A customer reminder card.
 */
public class CustomerRemindingListBean implements Serializable {

    /**
     * type and daysNumber are primitives, so a bean whose setter never ran reads 0 rather than
     * null, and a caller cannot tell an unset value from a real 0.
     */
    private int type;
    private String eventType;
    private String seqId;
    private String customerName;
    private String customerImg;
    private String content;
    private String date;
    private int daysNumber;
    /**
     * month, day and age are held as strings, so no range is checked; a month of "13" is stored as
     * given.
     */
    private String month;
    private String day;
    private String age;
    private String commdityName;
    /**
     * The nested LunarBean is serialized with the card, which works because LunarBean is itself
     * Serializable. It stays null until setLunarBean runs, so readers must check it before calling
     * its getters.
     */
    private LunarBean lunarBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerImg() {
        return customerImg;
    }

    public void setCustomerImg(String customerImg) {
        this.customerImg = customerImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDaysNumber() {
        return daysNumber;
    }

    public void setDaysNumber(int daysNumber) {
        this.daysNumber = daysNumber;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCommdityName() {
        return commdityName;
    }

    public void setCommdityName(String commdityName) {
        this.commdityName = commdityName;
    }

    public LunarBean getLunarBean() {
        return lunarBean;
    }

    public void setLunarBean(LunarBean lunarBean) {
        this.lunarBean = lunarBean;
    }
}
