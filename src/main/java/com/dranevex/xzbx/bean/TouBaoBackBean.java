/*
 * Holds four strings (a url, an image url, a commodity name and nonPaymentProcess), each null
 * until set, with no checks or conversion.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class TouBaoBackBean implements Serializable {

    private String url;
    private String imgUrl;
    private String commodityName;
    /**
     * Stored as text, not a boolean, so any flag meaning it carries is read by string comparison
     * in calling code.
     */
    private String nonPaymentProcess;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getNonPaymentProcess() {
        return nonPaymentProcess;
    }

    public void setNonPaymentProcess(String nonPaymentProcess) {
        this.nonPaymentProcess = nonPaymentProcess;
    }
}
