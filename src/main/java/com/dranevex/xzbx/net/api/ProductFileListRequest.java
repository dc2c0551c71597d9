/*
 * Retrieves the file list for a product from product/filelist, identified by its commodityCode.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class ProductFileListRequest extends ApiRequest {

    private Context context;

    public ProductFileListRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "product/filelist";
    }

    public void queryFileList(ApiContextCallback callback,String commodityCode){
        // The commodity code is the only parameter and is sent as given. prepare receives it with
        // the context set in the constructor.
        RequestParams params = new RequestParams(callback);
        params.a("commodityCode",commodityCode);
        prepare(params,context);
    }
}
