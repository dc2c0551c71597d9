/*
 * Serializable news entry holding an H5 URL, a title and title content, a banner string, a type
 * string and an id string. All fields are set and read through accessors with no checks.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * 资讯实体
 */

public class ZiXunBean implements Serializable{

    private String h5url;

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    /**
     * title and titleContent are separate fields, and nothing here derives one from the other.
     */
    private String titleContent;

    public String getTitleContent() {
        return titleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    private String banner;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String cmsTypeStr;//资讯类型
    /**
     * The id is stored as a string, so any numeric ordering of ids needs parsing first.
     */
    private String seqId;//资讯id

    public String getCmsTypeStr() {
        return cmsTypeStr;
    }

    public void setCmsTypeStr(String cmsTypeStr) {
        this.cmsTypeStr = cmsTypeStr;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

}
