/*
 * Posts a user comment on a commodity through product/userComment, sending the commodity code and
 * the comment text with the callback to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 用户评论提交
 */
public class UserCommentRequest extends ApiRequest {

    private Context context;

    public UserCommentRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "product/userComment";
    }

    public void comment(ApiContextCallback callback, String code, String comment) {

        RequestParams params = new RequestParams(callback);

        params.a("commodityCode", code);
        params.a("comment", comment);
        // commentType is a fixed value set here, so every comment sent by this class carries the
        // same type whatever the caller passes.
        params.a("commentType", "user_comment_type:3");

        prepare(params, context);

    }
}
