/*
 * Searches productV121/search with paging, filters, search text and a reward code. request blanks
 * any filter equal to 全部, adds the version id from ActivityUtils, and passes the params with the
 * stored Context to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.utils.common.ActivityUtils;

import cn.finalteam.okhttpfinal.RequestParams;

public class ProductSearchRequest extends ApiRequest {

    private Context context;

    public ProductSearchRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "productV121/search";
    }

    public void request(ApiContextCallback callback, int start, int pageSize, String type, String companyCode, String tag, String searchKey, String rewardCode) {
        RequestParams params = new RequestParams(callback);
        // 全部 stands for no filter and is turned into an empty string. For example, type 全部 is sent
        // as commodityType "".
        if ("全部".equals(type))
        {
            type="";
        }
        if ("全部".equals(companyCode))
        {
            companyCode="";
        }
        if ("全部".equals(tag))
        {
            tag="";
        }
        params.a("start", "" + start);
        params.a("end", "" + pageSize);
        params.a("commodityType", type);
        // Prefixing "" turns a null tag or companyCode into the text null. type, searchKey and
        // rewardCode are sent as given.
        params.a("tag", "" + tag);
        params.a("androidVersionId", ActivityUtils.getVersionId(context));
        params.a("companyCode", "" + companyCode);
        params.a("searchKey", searchKey);
        params.a("rewardCode", rewardCode);
        prepare(params, context);
    }
}
