/*
 * Saves a fast-withdrawal application at fastWithdrawalsUser/saveInfo. request serializes each of
 * the four section beans to JSON through JsonUtils only when that bean is non-null, so a caller
 * can send any subset. It then passes the params with the stored Context to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.bean.ShenQingBankInfoBean;
import com.dranevex.xzbx.bean.ShenQingBaseInfoBean;
import com.dranevex.xzbx.bean.ShenQingContractInfoBean;
import com.dranevex.xzbx.bean.ShenQingImageInfoBean;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.utils.common.ActivityUtils;
import com.dranevex.xzbx.utils.common.JsonUtils;

import cn.finalteam.okhttpfinal.RequestParams;

public class SaveFastWithdrawalInfoRequest extends ApiRequest {

    private Context context;

    public SaveFastWithdrawalInfoRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "fastWithdrawalsUser/saveInfo";
    }

    public void request(ApiContextCallback callback, ShenQingBaseInfoBean baseInfo,
                        ShenQingImageInfoBean imageInfo, ShenQingContractInfoBean contractInfo, ShenQingBankInfoBean bankInfo) {
        RequestParams params = new RequestParams(callback);
        // A null section is left out entirely, not sent empty. With all four null, only the
        // RequestParams built on the callback reach prepare.
        if (baseInfo != null) {
            params.a("baseInfo", JsonUtils.toJson(baseInfo, ShenQingBaseInfoBean.class));
        }
        if (imageInfo != null) {
            params.a("imageInfo", JsonUtils.toJson(imageInfo, ShenQingImageInfoBean.class));
        }
        if (contractInfo != null) {
            params.a("contractInfo", JsonUtils.toJson(contractInfo, ShenQingContractInfoBean.class));
        }
        if (bankInfo != null) {
            params.a("bankInfo", JsonUtils.toJson(bankInfo, ShenQingBankInfoBean.class));
            // The IMEI from ActivityUtils is added only together with bankInfo, never with the
            // other sections alone.
            params.a("imei", ActivityUtils.getImei(context));
        }
        prepare(params, context);
    }

}
