/*
 * Submits a consultation for a virtual user through zhp/consult. consult copies the user number,
 * title, title image codes and ticket code into RequestParams under their own names and hands them
 * with the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 咨询提交
 */
public class ZhpConsultRequest extends ApiRequest {

    private Context context;

    public ZhpConsultRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "zhp/consult";
    }

    public void consult(ApiContextCallback callback,
                        String virtualUserNumber,
                        String commentTitle,
                        String titleImageCodes,
                        String ticketCode) {

        RequestParams params = new RequestParams(callback);

        params.a("virtualUserNumber", virtualUserNumber);
        params.a("commentTitle", commentTitle);
        // titleImageCodes is sent as one string, exactly as given; combining several codes into it
        // is up to the caller.
        params.a("titleImageCodes", titleImageCodes);
        params.a("ticketCode", ticketCode);

        prepare(params, context);
    }

}
