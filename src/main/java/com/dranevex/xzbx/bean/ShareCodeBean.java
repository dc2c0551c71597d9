/*
 * Wraps one shareCode string, stored exactly as set and null before that.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class ShareCodeBean implements Serializable {

    private String shareCode;

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }
}
