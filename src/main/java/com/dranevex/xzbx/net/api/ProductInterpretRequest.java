/*
 * Fetches the clause interpretation for a product from product/interpret.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 条款解读
 */
public class ProductInterpretRequest extends ApiRequest {

    private Context context;

    public ProductInterpretRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "product/interpret";
    }

    public void queryInterpret(ApiContextCallback callback,String commodityCode){
        // As with the product file list, the product is identified only by commodityCode. The code
        // is sent unchanged before prepare runs with the stored context.
        RequestParams params = new RequestParams(callback);
        params.a("commodityCode",commodityCode);
        prepare(params,context);
    }
}
