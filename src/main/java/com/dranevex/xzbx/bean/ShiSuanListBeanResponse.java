/*
 * API response whose payload is a list of lists of ShiSuanBean, with an access token and an order
 * code added as extra top-level string fields.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class ShiSuanListBeanResponse extends BaseApiResponse<ArrayList<ArrayList<ShiSuanBean>>> {

    private String access_token;
    private String orderCode;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
