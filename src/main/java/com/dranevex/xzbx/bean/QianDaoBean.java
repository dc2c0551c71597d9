/*
 * Holds a sign state and an h5Url; isSign is text rather than a boolean, and nothing here
 * interprets its value.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class QianDaoBean implements Serializable {

    private String isSign;
    private String h5Url;

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
