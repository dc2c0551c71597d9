/*
 * Holds six string values with plain getters and setters and no logic; every field is null until
 * set. rtnUrl and rtnType carry the same names as in SubmitHeBaoQusterBean, yet the two classes
 * are unrelated types.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class SubmitPayBean implements Serializable{

    private String payConfirmMsg;
    /**
     * isPayIng and isSuccess are String, not boolean, so their accessors are getIsPayIng and
     * getIsSuccess, and a check must compare text and allow null.
     */
    private String isPayIng;
    private String appPayInfo;
    private String isSuccess;
    private String rtnUrl;
    private String rtnType;


    public String getPayConfirmMsg() {
        return payConfirmMsg;
    }

    public void setPayConfirmMsg(String payConfirmMsg) {
        this.payConfirmMsg = payConfirmMsg;
    }

    public String getIsPayIng() {
        return isPayIng;
    }

    public void setIsPayIng(String isPayIng) {
        this.isPayIng = isPayIng;
    }

    public String getAppPayInfo() {
        return appPayInfo;
    }

    public void setAppPayInfo(String appPayInfo) {
        this.appPayInfo = appPayInfo;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getRtnUrl() {
        return rtnUrl;
    }

    public void setRtnUrl(String rtnUrl) {
        this.rtnUrl = rtnUrl;
    }

    public String getRtnType() {
        return rtnType;
    }

    public void setRtnType(String rtnType) {
        this.rtnType = rtnType;
    }
}
