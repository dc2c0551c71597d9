/*
 * Saves a customer found through WeChat to custassis/saveWechatNewCust. The name is always sent,
 * the other personal fields only when non-empty, and the WeChat identity fields only when a bean
 * is supplied. The collected params then go to prepare with the context stored by the constructor.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.dranevex.xzbx.bean.WeChatCustomerListBean;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 保存微信新客户
 */
public class SaveWechatCustRequest extends ApiRequest {

    private Context context;

    public SaveWechatCustRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "custassis/saveWechatNewCust";
    }

    /**
     * 保存微信客户，空的可选参数不提交
     * @param callback
     * @param customerName
     * @param customerSex
     * @param customerBirthday
     * @param mobile
     * @param weChatCustomerListBean
     */
    public void saveWechatCustomer(ApiContextCallback callback, String customerName, String customerSex, String customerBirthday, String mobile,WeChatCustomerListBean weChatCustomerListBean){
      RequestParams params = new RequestParams(callback);
        // customerName is the one field sent unconditionally, even when it is null or empty.
        params.a("customerName",customerName);
        // TextUtils.isEmpty treats null and "" alike. For example, a blank sex, a null birthday
        // and a non-empty mobile produce only customerName and mobile.
        if(!TextUtils.isEmpty(customerSex)){
            params.a("customerSex",customerSex);
        }
        if(!TextUtils.isEmpty(customerBirthday)){
            params.a("customerBirthday",customerBirthday);
        }
        if(!TextUtils.isEmpty(mobile)){
            params.a("mobile",mobile);
        }
        // All four WeChat keys are sent together when the bean exists, with no per-field empty
        // check, so a bean with a null nickname still passes that null. Without a bean, none of
        // the four keys appear.
        if(weChatCustomerListBean != null){
            params.a("openId",weChatCustomerListBean.getOpenid());
            params.a("wechatNickname",weChatCustomerListBean.getWechatNickname());
            params.a("wechatHeadimgurl",weChatCustomerListBean.getWechatHeadimgurl());
            // The key is unionId while the getter is getUninoid; the key string decides what goes
            // out.
            params.a("unionId",weChatCustomerListBean.getUninoid());
        }
        prepare(params,context);
    }
}
