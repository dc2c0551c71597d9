/*
 * Builds the parameters for the user/addUserDevice endpoint. The caller constructs the request
 * with a Context and then calls addUserDevice, which collects the device fields into a
 * RequestParams bound to the callback and passes them, with the stored Context, to the inherited
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class AddUserDeviceRequest extends ApiRequest {

    private Context context;

    public AddUserDeviceRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "user/addUserDevice";
    }

    public void addUserDevice(ApiContextCallback apiCallback, int deviceType, String deviceVersion,
                              String deviceNumber, String devicePushNumber, String deviceOsVersion,
                              String remark, String region) {
        RequestParams params = new RequestParams(apiCallback);
        // deviceType is an int, so string concatenation turns it into text; for example, 3 becomes
        // "3". Every other field is passed through unchanged.
        params.a("deviceType", "" + deviceType);
        params.a("deviceVersion", deviceVersion);
        params.a("deviceNumber", deviceNumber);
        params.a("devicePushNumber", devicePushNumber);
        params.a("deviceOsVersion", deviceOsVersion);
        params.a("remark", remark);
        params.a("region", region);
        prepare(params, context);
    }

}
