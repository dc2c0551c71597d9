/*
 * Asks the server whether the user is a VIP and routes the answer. fetchVipInfo runs IsVipApi with
 * a loading dialog shown from start to finish. An isVip of "1" calls onVip; any other answer calls
 * onNotVip and then opens PackageDialogActivity with the bean's image and link URLs. A failed
 * request only shows the error as a toast.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dranevex.xzbx.bean.VIPBean;
import com.dranevex.xzbx.bean.VIPBeanResponse;
import com.dranevex.xzbx.net.api.IsVipApi;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.PackageDialogActivity;
import com.dranevex.xzbx.utils.common.ToastUtils;

/**
 * 检查VIP逻辑类
 */
public class VipCheckHelper {
    private Context context;
    private LoadingDialog loadingHelper;
    private VipCallback callback;

    public VipCheckHelper(Context context, VipCallback callback) {
        this.context = context;
        // new Handler() binds to the calling thread's Looper, so the helper must be created on a
        // thread that has one, such as the main thread.
        this.loadingHelper = new LoadingDialog(context, new Handler());
        this.callback = callback;
    }

    public void fetchVipInfo(ApiContextCallback callback) {
        IsVipApi isVipApi = new IsVipApi(context);
        // The ApiContextCallback argument is handed to the request and is separate from the
        // VipCallback kept in this helper.
        isVipApi.requestIsVip(callback);
        isVipApi.execute(new BaseApiCallback<VIPBeanResponse>(context) {
            @Override
            public void onLogicSuccess(VIPBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingHelper.showDefault();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingHelper.dismissSafely();
            }

            public void handleResponse(VIPBeanResponse response) {
                super.onLogicSuccess(response);
                VIPBean vipBean = response.getData();
                // Any isVip value other than "1" takes the non-VIP branch, which calls onNotVip
                // before starting the activity.
                if (vipBean != null && "1".equals(vipBean.getIsVip())) {
                    if (VipCheckHelper.this.callback != null) {
                        VipCheckHelper.this.callback.onVip(vipBean);
                    }
                } else {
                    if (VipCheckHelper.this.callback != null) {
                        VipCheckHelper.this.callback.onNotVip(vipBean);
                    }
                    Intent intent = new Intent(VipCheckHelper.this.context, PackageDialogActivity.class);
                    intent.putExtra("imageUrl", vipBean.getVipImage());
                    intent.putExtra("urlPath", vipBean.getVipLinkUrl());
                    VipCheckHelper.this.context.startActivity(intent);
                }
            }

            @Override
            public void onLogicFailure(String code, String error) {
                super.onLogicFailure(code, error);
                ToastUtils.show(VipCheckHelper.this.context, error);
            }
        });
    }

    public interface VipCallback {
        void onVip(VIPBean vip);

        void onNotVip(VIPBean vip);
    }
}
