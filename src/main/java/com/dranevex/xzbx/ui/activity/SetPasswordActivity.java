/*
 * Runs the final step of a forgotten-password flow: it takes the phone number and verification
 * code from the launching intent, validates the two password entries when the submit button is
 * tapped, and sends them to ResetPasswordApi. On success it stores the new password alongside the
 * already saved username and closes. Both the submit button and the back arrow go through one
 * throttled click handler that branches on the view id.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.ResetPasswordApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.ValidationUtils;
import com.dranevex.xzbx.view.PasswordEditText;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SetPasswordActivity extends BaseActivity {
    private PasswordEditText pwdEditText;
    private PasswordEditText rePwdEditText;
    private Button setPwdButton;
    private TextView titleText, titleRightText;
    private ImageView backImage;
    private String phone;
    private String code;
    private String pwd;
    private String rePwd;
    private String pwdCheckResult, rePwdCheckResult;
    /**
     * Sent as the last argument of resetPassword; the shown code never changes it from "1".
     */
    private String setPwdType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        Intent intent = getIntent();
        // Neither extra is checked here; both values go unchanged into submitSetPassword, so they
        // are null if the caller did not supply them.
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");

        // Must run after setContentView, because onReset looks up views in that layout.
        onReset();
    }

    private void onReset(){

        setPwdButton = findViewById(R.id.btnSetPwd);

        pwdEditText = findViewById(R.id.set_et_pwd);
        pwdEditText.setEtHint("请输入密码，6-20位数字和字母组合");

        rePwdEditText = findViewById(R.id.set_et_repwd);
        rePwdEditText.setEtHint("确认新密码");

        titleText = findViewById(R.id.title_text);
        titleRightText = findViewById(R.id.title_right_text);
        backImage =(ImageView) findViewById(R.id.title_back);

        titleText.setText("忘记密码");
        titleRightText.setVisibility(View.GONE);

        bindClickListeners(setPwdButton);
        bindClickListeners(backImage);
    }
    private void bindClickListeners(final View view) {

       // throttleFirst keeps the first click and drops any further clicks for the next 2 seconds,
       // so taps at 0s and 1.5s send only one request.
       RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {


                // 获取用户两次输入的密码
                pwd = pwdEditText.getPwd();
                // Both fields are read and validated on every click, including the back arrow, but
                // only the submit branch uses the results.
                rePwd = rePwdEditText.getPwd();

                pwdCheckResult = ValidationUtils.validatePassword(pwd);
                rePwdCheckResult = ValidationUtils.validatePassword(rePwd);

                switch (view.getId()){

                    case R.id.btnSetPwd: {

                        // ValidationUtils.validatePassword returns the literal "OK" when the value
                        // passes and otherwise a message to show. The checks run in order (first
                        // field, second field, then equality), so only the first failure is shown.
                        if (!"OK".equals(pwdCheckResult)){

                            ToastUtils.showToast(SetPasswordActivity.this, pwdCheckResult);

                        }else if(!"OK".equals(rePwdCheckResult)){

                            ToastUtils.showToast(SetPasswordActivity.this, rePwdCheckResult);

                        }else if(!pwd.equals(rePwd)){

                            ToastUtils.showToast(SetPasswordActivity.this, "两次密码不一致");

                        }else{
                            submitSetPassword(phone, code, pwd);
                        }

                        break;
                    }

                    case R.id.title_back: {

                        finish();
                        break;
                    }

                    default:
                        break;
                }
            }
        });


    }
    /**
     * 提交找回密码的申请
     * @param phone
     * @param verificationCode
     * @param newPassword
     */
    private void submitSetPassword(String phone, String verificationCode, String newPassword){

        ResetPasswordApi resetPasswordApi = new ResetPasswordApi(this);
        resetPasswordApi.resetPassword(this, phone, verificationCode, newPassword, setPwdType);
        // The request parameters must be set by resetPassword before execute is called.
        resetPasswordApi.execute(new BaseApiCallback<StringResponse>(this) {

            @Override
            public void onLogicSuccess(StringResponse baseResponse) {
                StringResponse response = (StringResponse) baseResponse;
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // The loading dialog stays visible from request start until onLogicFinish
                // dismisses it.
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            public void handleResponse(StringResponse response){
                // onLogicSuccess above does not call the base implementation, so it is called here
                // before the success handling.
                super.onLogicSuccess(response);

                ToastUtils.showToast(SetPasswordActivity.this, "设置成功");
                // Keeps the stored username and replaces only the password, so the saved
                // credentials match the new password.
                UserInfoPrefs.getInstance(SetPasswordActivity.this).saveCredentials(UserInfoPrefs.getInstance(SetPasswordActivity.this).getUsername(), newPassword);
                finish();
            }

            @Override
            public void onLogicFailure(final String apiCode, final String errorMsg){
                super.onLogicFailure(apiCode, errorMsg);
                // On failure the server's message is shown and the screen stays open, so the user
                // can correct the input and submit again.
                ToastUtils.showToast(SetPasswordActivity.this, errorMsg);
            }
        });
    }

    @Override
    protected void onResume(){

        super.onResume();
        PageTracker.onResume(this);
    }
}
