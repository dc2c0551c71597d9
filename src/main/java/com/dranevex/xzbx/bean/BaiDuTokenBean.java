/*
 * Serializable holder for an access token and its expires_in value; the snake_case names are kept
 * as they are, and expires_in is a long that stays 0 until set.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * Baidu access token response.
 */
public class BaiDuTokenBean implements Serializable {

    private String access_token;
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }
}
