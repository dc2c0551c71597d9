/*
 * Plain serializable holder for five free-text profile strings, each exposed through a matching
 * getter and setter that stores or returns the value unchanged. Nothing is validated, trimmed or
 * defaulted, so any field left unset reads back as null. Because it is Serializable, renaming or
 * retyping a field changes its serialized form.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class AbstractInfoBean implements Serializable {
    /**
     * serviceMotto : 9999
     * workTenet : 少忍性情
     * workWish : 坚定梦想
     */

    private String serviceMotto;
    private String workTenet;
    private String workWish;
    private String userAbstract;
    private String userTitle;


    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public String getServiceMotto() {
        return serviceMotto;
    }

    public void setServiceMotto(String serviceMotto) {
        this.serviceMotto = serviceMotto;
    }

    public String getWorkTenet() {
        return workTenet;
    }

    public void setWorkTenet(String workTenet) {
        this.workTenet = workTenet;
    }

    public String getWorkWish() {
        return workWish;
    }

    public void setWorkWish(String workWish) {
        this.workWish = workWish;
    }

    public String getUserAbstract() {
        return userAbstract;
    }

    public void setUserAbstract(String userAbstract) {
        this.userAbstract = userAbstract;
    }
}
