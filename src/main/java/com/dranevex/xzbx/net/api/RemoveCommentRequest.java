/*
 * Removes a comment or a CMS entry, choosing the endpoint from the type fixed at construction;
 * remove sends busiId plus the current user's code read from UserInfoPrefs, then passes the params
 * with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.account.UserInfoPrefs;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 删除评论、CMS
 * api: index/removeComment , index/removeCms
 */
public class RemoveCommentRequest extends ApiRequest {

    private Context context;
    private int type; //0-评论，其他-CMS

    public RemoveCommentRequest(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public String getUrl() {
        // Only type 0 selects index/removeComment; any other value, such as 1 or -1, selects
        // index/removeCms.
        return (type == 0 ? ApiConfig.baseUrl + "index/removeComment"
                : ApiConfig.baseUrl + "index/removeCms");
    }

    public void remove(ApiContextCallback handler, String busiId) {
        RequestParams params = new RequestParams(handler);
        params.a("busiId", busiId);
        // The user code is read at call time, so it follows whatever UserInfoPrefs holds when
        // remove runs.
        params.a("userNumber", UserInfoPrefs.getInstance(context).getUserCode());
        prepare(params, context);
    }
}
