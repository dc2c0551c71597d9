/*
 * Gathers contact details as eight strings: a mobile, email, province, address and residence time,
 * then a linkman's name, relation and a further mobile value.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class ShenQingContractInfoBean implements Serializable {

    /**
     * None of these fields is validated; a mobile or email is stored exactly as given, including
     * null.
     */
    private String mobile;
    private String email;
    private String province;
    private String address;
    /**
     * residenceTime is text, not a duration or date; nothing here converts it.
     */
    private String residenceTime;
    /**
     * The three linkman fields are set independently; filling one does not require the others.
     */
    private String linkmanName;
    private String relation;
    private String linkmanNameMobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getResidenceTime() {
        return residenceTime;
    }

    public void setResidenceTime(String residenceTime) {
        this.residenceTime = residenceTime;
    }

    public String getLinkmanName() {
        return linkmanName;
    }

    public void setLinkmanName(String linkmanName) {
        this.linkmanName = linkmanName;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getLinkmanNameMobile() {
        return linkmanNameMobile;
    }

    public void setLinkmanNameMobile(String linkmanNameMobile) {
        this.linkmanNameMobile = linkmanNameMobile;
    }
}
