/*
 * Serializable holder for one article item: an id, a title, text content, two image strings and a
 * page URL, each null until set.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A WeChat article that can be sent to a customer.
 */
public class BindWeChatListBean implements Serializable {

    private String id;
    private String title;
    private String content;
    /**
     * contentImg and shareImg are separate fields, so the image used when sharing can differ from
     * the one shown with the content.
     */
    private String contentImg;
    private String shareImg;
    private String h5Url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentImg() {
        return contentImg;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
