/*
 * Changes the user password through user/modifyPassWord. modifyPassword Base64-encodes the old and
 * the new password, puts both into RequestParams, and passes them with the stored Context to the
 * inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;
import android.util.Base64;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class ModifyPasswordRequest extends ApiRequest {
    private Context context;

    public ModifyPasswordRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "user/modifyPassWord";
    }

    public void modifyPassword(ApiContextCallback callback, String oldPwd, String newPwd) {
        // getBytes uses the platform default charset, and Base64.DEFAULT adds a trailing line
        // break. So abc is sent as YWJj followed by a newline, and the same holds for both fields.
        String oldEncodePwd = Base64.encodeToString(oldPwd.getBytes(), Base64.DEFAULT);
        String newEncodePwd = Base64.encodeToString(newPwd.getBytes(), Base64.DEFAULT);
        RequestParams params = new RequestParams(callback);
        params.a("oldPwd", oldEncodePwd);
        params.a("newPwd", newEncodePwd);
        prepare(params, context);
    }
}
