/*
 * Holds six String fields for one headline item, including a banner, a title, its content and an
 * h5url link, with plain getters and setters; HomeBean keeps a list of these in headlines.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class HeadLineBean implements Serializable {

    private String banner;
    /**
     * seqId is text, so ordering by it is lexical: "10" comes before "2".
     */
    private String seqId;
    private String titleContent;
    /**
     * The accessors are getH5url and setH5url, matching the lowercase u in the field name.
     */
    private String h5url;
    private String title;
    private String cmsTypeStr;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCmsTypeStr() {
        return cmsTypeStr;
    }

    public void setCmsTypeStr(String cmsTypeStr) {
        this.cmsTypeStr = cmsTypeStr;
    }
}
