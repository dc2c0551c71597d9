/*
 * Holds thirteen independent strings describing one share request, from the type and url through
 * share text and image to app identifiers, path, scene, user name, module and an add-share-info
 * flag.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * Mini program share data passed in from the web page's JavaScript.
 */
public class SmallShareBean implements Serializable {

    /**
     * Every field starts null and is changed only by its own setter; no field is derived from
     * another.
     */
    private String type;
    private String url;
    /**
     * title and shareTitle are separate values, as are url and path; setting one leaves its
     * partner untouched.
     */
    private String title;
    private String shareTitle;
    private String shareContent;
    private String shareImg;
    private String appid;
    private String secret;
    private String path;
    /**
     * scene is text; nothing here limits its length or format.
     */
    private String scene;
    private String userName;
    private String optModule;
    /**
     * Text rather than a boolean, so callers compare its value as a string, and null means it was
     * never set.
     */
    private String isAddShareInfo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOptModule() {
        return optModule;
    }

    public void setOptModule(String optModule) {
        this.optModule = optModule;
    }

    public String getIsAddShareInfo() {
        return isAddShareInfo;
    }

    public void setIsAddShareInfo(String isAddShareInfo) {
        this.isAddShareInfo = isAddShareInfo;
    }
}
