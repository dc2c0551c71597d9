/*
 * Requests a slice of the virtual person list from virtual/virtualList, sending start and end as
 * text together with the callback to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 虚拟人列表获取
 */
public class VirtualListRequest extends ApiRequest {

    private Context context;

    public VirtualListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "virtual/virtualList";
    }

    public void list(ApiContextCallback callback,
                       int start,
                       int end
    ) {
        RequestParams params = new RequestParams(callback);

        // Concatenation gives the decimal text, so start 0 and end 20 go out as "0" and "20".
        params.a("start", "" + start);
        params.a("end", "" + end);

        prepare(params, context);

    }

}
