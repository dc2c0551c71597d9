/*
 * Holds the result of creating an insurance plan: the plan program code plus a VIP link URL and
 * image string, returned unchanged by their getters.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class CreateInsurancePlanResultBean implements Serializable {

    /**
     * All three values are strings and stay null until set.
     */
    private String planProgramCode;
    private String vipLinkUrl;
    private String vipImage;

    public String getPlanProgramCode() {
        return planProgramCode;
    }

    public void setPlanProgramCode(String planProgramCode) {
        this.planProgramCode = planProgramCode;
    }

    public String getVipLinkUrl() {
        return vipLinkUrl;
    }

    public void setVipLinkUrl(String vipLinkUrl) {
        this.vipLinkUrl = vipLinkUrl;
    }

    public String getVipImage() {
        return vipImage;
    }

    public void setVipImage(String vipImage) {
        this.vipImage = vipImage;
    }
}
