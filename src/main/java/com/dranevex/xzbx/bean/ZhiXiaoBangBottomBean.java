/*
 * Holds title, icon, msg and url strings plus an int resId, filled either all at once by the
 * five-argument constructor or field by field through setters.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class ZhiXiaoBangBottomBean implements Serializable {

    private String title;
    private String icon;
    private String msg;
    private String url;
    /**
     * An int kept beside the icon string; it is 0 unless given, and nothing here picks between the
     * two.
     */
    private int resId;

    /**
     * Leaves the strings null and resId at 0, so callers using this form must set each field they
     * need.
     */
    public ZhiXiaoBangBottomBean() {
    }

    public ZhiXiaoBangBottomBean(String title, String icon, String msg, String url, int resId) {
        this.title = title;
        this.icon = icon;
        this.msg = msg;
        this.url = url;
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
