/*
 * Response wrapper whose payload is a XuBaoBackBean, adding an access_token string alongside the
 * fields inherited from BaseApiResponse.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

/**
 * 续保返回
 */

public class XuBaoBackBeanResponse extends BaseApiResponse<XuBaoBackBean>{

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
