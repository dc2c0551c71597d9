/*
 * Pages through virtual users via zhp/vulist. list converts the int start and end to text, so 10
 * and 19 become "10" and "19", and passes them with the callback to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 虚拟人列表
 */
public class VirtualUserListRequest extends ApiRequest {

    private Context context;

    public VirtualUserListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "zhp/vulist";
    }

    public void list(ApiContextCallback callback,
                             int start, int end) {

        RequestParams params = new RequestParams(callback);

        params.a("start", start + "");
        params.a("end", end + "");

        prepare(params, context);

    }

}
