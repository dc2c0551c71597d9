/*
 * Holds an access_token and an errmsg string; the fields keep snake_case names and the accessors
 * keep the underscore too, as in getAccess_token.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class WeiXinTokenBean implements Serializable {

    private String access_token;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
