/*
 * Serializable entry for one cover image, holding its link, a cover_style value and an is_click
 * value.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class JiHuaShuBackImgeBean implements Serializable {
    private String cover_style;
    /**
     * Text, not boolean, so compare with string equality; null means unset.
     */
    private String is_click;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover_style() {
        return cover_style;
    }

    public void setCover_style(String cover_style) {
        this.cover_style = cover_style;
    }

    public String getIs_click() {
        return is_click;
    }

    public void setIs_click(String is_click) {
        this.is_click = is_click;
    }
}
