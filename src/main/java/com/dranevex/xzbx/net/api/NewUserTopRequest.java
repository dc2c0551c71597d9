/*
 * Requests the new-user top data from discover/newUserTop with no arguments beyond the callback.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class NewUserTopRequest extends ApiRequest{

    private Context context;

    public NewUserTopRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "discover/newUserTop";
    }

    public void queryNewUserTop(ApiContextCallback callback){
      // The params object holds only the callback. prepare then receives it with the context
      // captured by the constructor.
      RequestParams params = new RequestParams(callback);
        prepare(params,context);
    }

}
