/*
 * Carries ten string properties for one entry, each null until its setter runs; nothing here
 * checks or converts them, so whatever text arrives is kept as it is, and readers must handle null
 * and empty values themselves.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class TopBean implements Serializable {

    private String id;
    private String style;
    private String title;
    private String titleContent;
    private String urlpath;
    /**
     * urlpath and h5Url are stored independently; setting one never fills the other.
     */
    private String h5Url;
    /**
     * Kept as a string rather than a boolean, so callers test it by comparing text, and a missing
     * value stays null instead of defaulting to false.
     */
    private String isInsuranceFlow;
    private String commodityTypeCode;
    /**
     * The spelling cateagory is part of the field and accessor names; renaming it changes
     * getCateagoryName and getCateagoryPic for every caller.
     */
    private String cateagoryName;
    private String cateagoryPic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public String getUrlpath() {
        return urlpath;
    }

    public void setUrlpath(String urlpath) {
        this.urlpath = urlpath;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getIsInsuranceFlow() {
        return isInsuranceFlow;
    }

    public void setIsInsuranceFlow(String isInsuranceFlow) {
        this.isInsuranceFlow = isInsuranceFlow;
    }

    public String getCommodityTypeCode() {
        return commodityTypeCode;
    }

    public void setCommodityTypeCode(String commodityTypeCode) {
        this.commodityTypeCode = commodityTypeCode;
    }

    public String getCateagoryName() {
        return cateagoryName;
    }

    public void setCateagoryName(String cateagoryName) {
        this.cateagoryName = cateagoryName;
    }

    public String getCateagoryPic() {
        return cateagoryPic;
    }

    public void setCateagoryPic(String cateagoryPic) {
        this.cateagoryPic = cateagoryPic;
    }
}
