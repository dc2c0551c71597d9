/*
 * Requests an access token from the WeChat API. The constructor builds the full URL once, with
 * appId and appSecret appended as query values, and getUrl returns that URL.
 */
package com.dranevex.xzbx.net.api;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 获取微信Access api token
 */
public class WechatAccessTokenRequest extends ApiRequest {

    private String url;

    public WechatAccessTokenRequest(String appId, String appSecret) {
        this.url = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid="
                + appId
                + "&secret="
                + appSecret;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    public void fetch(ApiContextCallback callback) {
        RequestParams params = new RequestParams(callback);
        // Calls setParams with no Context, where the other requests here call prepare.
        setParams(params);
    }

}
