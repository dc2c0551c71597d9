/*
 * Describes one tool entry, built either empty for filling by setters or through one of two
 * constructors that fill only some fields.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A tool entry on the customer page: server entries carry contentImg, local ones a drawable id in localId.
 */
public class CustomerToolsListBean implements Serializable {

    private String title;
    private String code;
    private String h5url;
    private String contentImg;
    private int localId;

    public CustomerToolsListBean() {
    }

    /**
     * Sets title, code and localId only; h5url and contentImg stay null until their setters run.
     */
    public CustomerToolsListBean(String title, String code, int localId) {
        this.title = title;
        this.code = code;
        this.localId = localId;
    }

    /**
     * Sets only localId and leaves title, code, h5url and contentImg null, so this form fits an
     * entry drawn from its drawable id alone.
     */
    public CustomerToolsListBean(int localId) {
        this.localId = localId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getContentImg() {
        return contentImg;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }
}
