/*
 * Serializable row describing one appointment order: identifiers, product code and name, insured
 * contact, an icon URL, a time string, a state code with its display name, a detail URL and an
 * area name. Every accessor stores or returns its field unchanged, with no parsing, trimming or
 * validation. Unset fields therefore read as null, and any string is accepted.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * 预约订单列表
 */

public class AppointmentOrderListBean implements Serializable{
    /**
     * allottedId : 25f659e0238211e899ba00163e0a516c
     * appointmentNo : YYTD21907576
     * commodityCode : b010
     * commodityName : 车险
     * insureCompanyIncoUrl : ""
     * appointmentTtme : 2018年4月10日 19:16
     * receptState : 01
     * receptStateName : 待预约
     * areaName : 北京
     */

    private String allottedId;
    /**
     * Identifier strings; this class defines no equals or hashCode, so two rows with the same
     * number are still distinct objects in collections.
     */
    private String appointmentNo;
    private String commodityCode;
    private String commodityName;
    private String insureMobile;
    private String insureName;
    private String insureCompanyIncoUrl;
    /**
     * Kept as display text, not a date type; this class never parses it, so ordering by time needs
     * parsing first.
     */
    private String appointmentTtme;
    /**
     * The state code and its name are stored independently; setting one never updates the other,
     * so both must be set together to stay consistent.
     */
    private String receptState;
    private String receptStateName;
    /**
     * Detail link stored as a raw string; nothing here checks that it is well formed.
     */
    private String detailUrl;
    private String areaName;

    public String getReceptStateName() {
        return receptStateName;
    }

    public void setReceptStateName(String receptStateName) {
        this.receptStateName = receptStateName;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAllottedId() {
        return allottedId;
    }

    public void setAllottedId(String allottedId) {
        this.allottedId = allottedId;
    }

    public String getAppointmentNo() {
        return appointmentNo;
    }

    public void setAppointmentNo(String appointmentNo) {
        this.appointmentNo = appointmentNo;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getInsureMobile() {
        return insureMobile;
    }

    public void setInsureMobile(String insureMobile) {
        this.insureMobile = insureMobile;
    }

    public String getInsureName() {
        return insureName;
    }

    public void setInsureName(String insureName) {
        this.insureName = insureName;
    }

    public String getInsureCompanyIncoUrl() {
        return insureCompanyIncoUrl;
    }

    public void setInsureCompanyIncoUrl(String insureCompanyIncoUrl) {
        this.insureCompanyIncoUrl = insureCompanyIncoUrl;
    }

    public String getAppointmentTtme() {
        return appointmentTtme;
    }

    public void setAppointmentTtme(String appointmentTtme) {
        this.appointmentTtme = appointmentTtme;
    }

    public String getReceptState() {
        return receptState;
    }

    public void setReceptState(String receptState) {
        this.receptState = receptState;
    }
}
