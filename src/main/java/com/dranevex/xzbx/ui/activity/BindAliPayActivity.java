/*
 * Takes an Alipay account, either a phone number or an email, checks its format, and sends it to
 * the server. On success it marks the binding in the stored login info and returns the account to
 * the caller. onCreate loads the saved login info before onReset, because onReset shows its user
 * name. Each clickable view goes through one throttled click handler that dispatches on the view
 * id.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.BindAliPayRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.PhoneActionHelper;
import com.dranevex.xzbx.utils.common.ValidationUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BindAliPayActivity extends BaseActivity {

    private TextView callText, nameText;
    private EditText alipayEditText;
    private LoginInfo loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bindalipay);
        super.onCreate(savedInstanceState);
        // This must come before onReset, which reads loginInfo.getUserName() for the name label.
        loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        onReset();
    }

    private void onReset() {
            callText = (TextView) findViewById(R.id.activity_bindalipay_call);
            nameText = (TextView) findViewById(R.id.activity_bindalipay_nameTv);
            alipayEditText = (EditText) findViewById(R.id.activity_bindalipay_alipayEv);
            findViewById(R.id.title_right_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText("添加支付宝账号");
            bindClicks(findViewById(R.id.title_back));
            bindClicks(findViewById(R.id.activity_bindalipay_bt));
            nameText.setText(loginInfo.getUserName());
            bindClicks(callText);
    }

    private void bindClicks(final View view) {
        // Clicks on the same view within 2 seconds of a handled one are dropped, so one tap cannot
        // start two bind requests.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o)  {
                switch (view.getId()) {
                    case R.id.title_back:
                        finish();
                        break;
                    case R.id.activity_bindalipay_bt:
                        // The input is trimmed, so a value made only of spaces counts as empty and
                        // gets the first toast.
                        String alipayNum = alipayEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(alipayNum)) {
                            ToastUtils.showToast(BindAliPayActivity.this, "请输入您的支付宝账号");
                        }else{
                            String validPhone = ValidationUtils.isValidPhone(alipayNum);
                            String validEmail = ValidationUtils.isValidEmail(alipayNum);
                            if("OK".equals(validPhone) || "OK".equals(validEmail)){
                                bindAlipay(alipayNum);
                            }else{
                                ToastUtils.showToast(BindAliPayActivity.this, "请确认您的支付宝账号");
                            }
                        }
                        break;
                    case R.id.activity_bindalipay_call:
                        // Dials the number held in the kefu_call string resource.
                        PhoneActionHelper.call(BindAliPayActivity.this, getResources().getString(R.string.kefu_call));
                        break;
                }
            }
        });
    }

    private void bindAlipay(final String alipayNum) {
        BindAliPayRequest request = new BindAliPayRequest(this);
        request.send(this,alipayNum);
        request.setCallback(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            private void handleResponse(StringResponse mResponse) {
                super.onLogicSuccess(mResponse);
                ToastUtils.showToast(BindAliPayActivity.this,"绑定成功");
                // The login info is read again from UserInfoPrefs, not taken from the field.
                // setIsBundleZFB(1) is applied and the result is written back, so later reads of
                // the stored info see the binding.
                LoginInfo mLoginInfo = UserInfoPrefs.getInstance(BindAliPayActivity.this).getLoginInfo();
                mLoginInfo.setIsBundleZFB(1);
                UserInfoPrefs.getInstance(BindAliPayActivity.this).updateLoginInfo(mLoginInfo);
                Intent intent = new Intent();
                // The caller gets the trimmed account under "alipayNum" together with RESULT_OK.
                intent.putExtra("alipayNum",alipayNum);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onLogicFailure(String error_code, String message) {
                super.onLogicFailure(error_code, message);
                // On failure the screen stays open with the server message, so the user can
                // correct the account and retry.
                ToastUtils.showToast(BindAliPayActivity.this,message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page as resumed to PageTracker each time it comes to the foreground.
        PageTracker.trackResume(this);
    }
}
