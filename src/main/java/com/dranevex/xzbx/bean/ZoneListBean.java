/*
 * Pairs a picture string with a url string, both null until set; ZhiNengQuestBean keeps a list of
 * these.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class ZoneListBean implements Serializable {

    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
