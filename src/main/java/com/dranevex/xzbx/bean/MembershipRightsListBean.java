/*
 * Holds one membership right as three text values, a title, an icon and a url, read and written
 * through plain accessors with no checks and no default beyond null.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A membership right entry.
 */
public class MembershipRightsListBean implements Serializable {

    private String title;
    private String icon;
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
