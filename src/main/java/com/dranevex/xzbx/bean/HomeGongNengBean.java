/*
 * Holds a title, an icon URL and a target URL as three independent strings. Nothing here checks
 * that either URL is well formed or non-empty, so callers must handle null or blank values.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A function icon on the home page.
 */
public class HomeGongNengBean implements Serializable {

    private String iconTitle;
    private String iconUrl;
    private String gotoUrl;

    public String getIconTitle() {
        return iconTitle;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }
}
