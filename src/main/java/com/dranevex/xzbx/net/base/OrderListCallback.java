/*
 * Routes responses parsed as OrderListBean by result code, in the same way as BaseApiCallback but
 * with no decryption step. It exposes empty hooks for start, success, finish and failure. The
 * success set here is narrower, and a response with no code counts as success.
 */
package com.dranevex.xzbx.net.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.OrderListBean;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.MainActivity;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.LogUtil;

import okhttp3.Headers;
import okhttp3.Response;

public class OrderListCallback<T> extends BaseHttpRequestCallback<OrderListBean> {

    Context context;

    public OrderListCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        onStartLogic();
    }

    @Override
    public void onFinish() {
        onFinishLogic();
    }

    @Override
    protected void onSuccess(OrderListBean response) {
        String code = response.getCode();

        // An empty or null code is read as "0000", so a bare order list still reaches
        // onSuccessLogic.
        if (TextUtils.isEmpty(response.getCode())) {
            code = "0000";
        }
        // Only 0000, 4000 and 5000 count as success here, unlike the longer list in
        // BaseApiCallback.
        if (ResultCodes.CODE_SUCCESS.equals(code) || ResultCodes.CODE_4000.equals(code)
                || ResultCodes.CODE_5000.equals(code)) {

            onSuccessLogic(response);
        } else if (ResultCodes.CODE_LOGIN_EXPIRED.equals(code)) {
            // Code 3000 marks the stored user state and opens the login screen with the extra
            // code=1. No NEW_TASK flag is added, so context needs to be an Activity for
            // startActivity to succeed.
            UserInfoPrefs.getInstance(context).setFlagTrue();
            Intent intent = new Intent(context, LoginNewActivity.class);
            intent.putExtra("code", 1);
            context.startActivity(intent);
        } else if (ResultCodes.CODE_MSG_DIALOG.equals(code)) {
            // Both buttons open MainActivity with the extra code=1, again without NEW_TASK.
            MessageDialog dialog = new MessageDialog(
                    context,
                    response.getMsg(),
                    0,
                    new MessageDialog.ButtonCallback() {
                        @Override
                        public void doOk() {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("code", 1);
                            context.startActivity(intent);
                        }

                        @Override
                        public void doFalse() {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("code", 1);
                            context.startActivity(intent);
                        }
                    });
            dialog.show();
        } else {
            if (TextUtils.isEmpty(response.getMsg())) {
                onFailureLogic(code, "");
            } else {
                onFailureLogic(code, response.getMsg());
            }
        }
    }

    @Override
    public void onResponse(Response response, String result, Headers call) {
        super.onResponse(response, result, call);
        // Logs the raw body under the tag "test" only when it is non-empty.
        if (!TextUtils.isEmpty(result)) {
            LogUtil.d("test", result.toString());
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The error code and message are dropped, so failures surface as ("500", "").
        onFailureLogic("500", "");
    }

    public void onStartLogic() {
    }

    public void onSuccessLogic(OrderListBean response) {
    }

    public void onFinishLogic() {
    }

    public void onFailureLogic(String resultCode, String errorMsg) {
    }

}
