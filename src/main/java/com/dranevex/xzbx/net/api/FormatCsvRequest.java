/*
 * Asks proposal/formatCSVFile to convert a CSV file given by path; format sends the path string
 * and passes the params with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * csv文件格式转换
 * api: proposal/formatCSVFile
 */
public class FormatCsvRequest extends ApiRequest {

    private Context context;

    public FormatCsvRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "proposal/formatCSVFile";
    }

    /**
     * Only the path string is sent; no file contents are read or attached here.
     */
    public void format(ApiContextCallback handler, String path) {
        RequestParams params = new RequestParams(handler);
        params.a("path", path);
        prepare(params, context);
    }
}
