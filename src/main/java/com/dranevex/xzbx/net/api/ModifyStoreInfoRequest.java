/*
 * Sends shop details to user/modifyStoreInfo. request takes a shop id and six text fields, sends
 * them under lower-case keys, then passes the params with the stored Context to the inherited
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class ModifyStoreInfoRequest extends ApiRequest {
    private Context context;

    public ModifyStoreInfoRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "user/modifyStoreInfo";
    }

    public void request(ApiContextCallback callback, int weID, String weShopName, String weShoper, String weTel, String weWX,
                        String weCompany, String weDes) {
        RequestParams params = new RequestParams(callback);
        // The int id becomes a string, so id 7 is sent as "7". weID maps to the key weId,
        // weShopName to weshopname, and likewise for the other fields.
        params.a("weId", "" + weID);
        params.a("weshopname", weShopName);
        params.a("weshoper", weShoper);
        params.a("wetel", weTel);
        params.a("wewx", weWX);
        params.a("wecompany", weCompany);
        params.a("wedes", weDes);
        prepare(params, context);
    }
}
