/*
 * Saves a user location through fastWithdrawalsUser/savePositionInfo, sending a province string
 * and a coordinate string with the callback to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class SavePositionRequest extends ApiRequest {

    private Context context;

    public SavePositionRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "fastWithdrawalsUser/savePositionInfo";
    }

    public void save(ApiContextCallback callback,
                                   String address, String points) {

        RequestParams params = new RequestParams(callback);

        // String concatenation turns a null address into the text "null" rather than passing null;
        // points is passed as given.
        params.a("province", "" + address);
        params.a("coordinate", points);

        prepare(params, context);

    }

}
