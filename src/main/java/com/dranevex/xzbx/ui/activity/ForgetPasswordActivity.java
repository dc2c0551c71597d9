/*
 * Starts a password reset by collecting a phone number and a verification code, then hands both to
 * SetPasswordActivity and finishes. Every button goes through bindClicks, which throttles taps
 * and, on each tap, re-reads both input fields and validates the phone before dispatching on the
 * view id. An SMS code request runs startCountdown. That records the send time, focuses the code
 * field and shows the keyboard, then calls requestCode. Only a successful response starts
 * countdownHandler, which disables the button and counts down once a second. The voice button
 * instead requests a call that speaks the code, and it has no countdown.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.VerifyCodeApi;
import com.dranevex.xzbx.net.api.VoiceVerifyCodeApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.ValidationUtils;
import com.dranevex.xzbx.view.ClearEditText;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 忘记密码页面
 */
public class ForgetPasswordActivity extends BaseActivity {
    //标题栏右面文字
    private TextView titleRightText;
    //标题控件
    private TextView titleText;
    //返回键
    private ImageView backButton;
    //手机号输入框
    private ClearEditText phoneEditText;
    //提交按钮
    private Button submitButton;
    //语音
    private View voiceButton;
    //验证码
    private Button getCodeButton;
    //验证码输入框
    private EditText codeEditText;
    //手机号
    private String phone;
    //验证码
    private String code;
    //手机号验证返回结果
    private String phoneCheckResult;
    //获取验证码倒计时时间
    private int countdown = 60;
    //最后发送时间
    private long lastSendTime = 0;
    //验证码有效时间
    private long codeTimeout = 15 * 60 * 1000;
    //验证码状态
    private String codeState = "1111";
    //其他错误码
    private final String errorCode = "-1000";
    //用户角色
    private String userType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        onReset();
    }

    //初始化控件
    private void onReset() {
        submitButton = (Button) findViewById(R.id.btnSetPwd);
        getCodeButton = (Button) findViewById(R.id.forget_btn_get_code);
        phoneEditText = (ClearEditText) findViewById(R.id.forget_phone);
        codeEditText = (EditText) findViewById(R.id.forget_code);
        titleText = (TextView) findViewById(R.id.title_text);
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        backButton = (ImageView) findViewById(R.id.title_back);
        titleText.setText("忘记密码");
        voiceButton = findViewById(R.id.forget_pwd_yuyin);
        titleRightText.setVisibility(View.GONE);
        // All four clickable views share one throttled handler; the switch in bindClicks tells
        // them apart by id.
        bindClicks(submitButton);
        bindClicks(backButton);
        bindClicks(getCodeButton);
        bindClicks(voiceButton);
    }

    /**
     * The soft keyboard is shown for the focused view if there is one, and the window is set to
     * keep the keyboard visible either way.
     */
    private void showKeyboard() {
        View focuseView = ForgetPasswordActivity.this.getCurrentFocus();
        if (focuseView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focuseView, InputMethodManager.SHOW_IMPLICIT);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    //绑定监听事件
    private void bindClicks(final View v) {
        // throttleFirst passes the first tap and drops any further taps on the same view for the
        // next two seconds, so a quick double tap on "get code" sends only one request.
        RxView.clicks(v).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                phone = phoneEditText.getText().toString().trim();
                code = codeEditText.getText().toString().trim();
                // validatePhone returns "OK" for a valid number; any other result is itself the
                // message shown in the toast.
                phoneCheckResult = ValidationUtils.validatePhone(phone);
                switch (v.getId()) {
                    case R.id.btnSetPwd://提交
                        // The phone is checked before the code, so with both fields wrong only the
                        // phone message appears.
                        if (!"OK".equals(phoneCheckResult)) {
                            ToastUtils.show(ForgetPasswordActivity.this, phoneCheckResult);
                        } else if ("".equals(code)) {
                            ToastUtils.show(ForgetPasswordActivity.this, "请输入验证码");
                        } else {
                            // The code is not verified here; it travels to SetPasswordActivity
                            // with the phone and this screen finishes.
                            Intent intent = new Intent(ForgetPasswordActivity.this, SetPasswordActivity.class);
                            intent.putExtra("phone", phone);
                            intent.putExtra("code", code);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case R.id.forget_btn_get_code://获取验证码
                        if (!"OK".equals(phoneCheckResult)) {
                            ToastUtils.show(ForgetPasswordActivity.this, phoneCheckResult);
                        } else {
                            startCountdown();
                        }
                        break;
                    case R.id.forget_pwd_yuyin://语音验证
                        phone = phoneEditText.getText().toString().trim();
                        phoneCheckResult = ValidationUtils.validatePhone(phone);
                        if (!"OK".equals(phoneCheckResult)) {
                            ToastUtils.show(ForgetPasswordActivity.this, phoneCheckResult);
                        } else {
                            VoiceVerifyCodeApi api = new VoiceVerifyCodeApi(ForgetPasswordActivity.this);
                            // userType is always "1" on this screen, for both SMS and voice
                            // requests.
                            api.requestVoiceVerifyCode(ForgetPasswordActivity.this, phone, userType);
                            api.execute(new BaseApiCallback<StringResponse>(ForgetPasswordActivity.this) {

                                @Override
                                public void onLogicStart() {
                                    super.onLogicStart();
                                    customDialog.showProgress();
                                }

                                @Override
                                public void onLogicFinish() {
                                    super.onLogicFinish();
                                    customDialog.hideProgress();
                                }

                                @Override
                                public void onLogicSuccess(StringResponse response) {
                                    handleVoiceSent(response);
                                }

                                @Override
                                public void onLogicFailure(String code, String message) {
                                    super.onLogicFailure(code, message);
                                    ToastUtils.show(ForgetPasswordActivity.this, message);

                                }

                                // Calls super.onLogicSuccess first, then tells the user to expect
                                // an incoming call.
                                public void handleVoiceSent(StringResponse response) {
                                    super.onLogicSuccess(response);
                                    ToastUtils.show(ForgetPasswordActivity.this, "稍后会有电话呼入，请留意接听");

                                }
                            });
                        }
                        break;
                    case R.id.title_back://返回
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    //开始执行倒计时
    private void startCountdown() {
        // Order of steps: record the send time, focus the code field and show the keyboard, reset
        // countdown to 60, then send the request. The first handler tick therefore shows 59.
        beginCodeWait();
        countdown = 60;
        requestCode();
    }

    //处理倒计时
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace: countdown 60 gives 59, the button is disabled and reads "59秒后重新发送", and the
            // next tick is posted in 1000 ms. This repeats down to 1. The tick that finds
            // countdown at 1 resets it to 60, re-enables the button and reads "重新获取".
            if (countdown > 1) {
                countdown--;
                getCodeButton.setEnabled(false);
                getCodeButton.setBackgroundColor(getResources().getColor(R.color.get_code_btn_send));
                getCodeButton.setText(countdown + "秒后重新发送");
                // The handler reschedules itself; the chain stops only when the else branch runs
                // and posts nothing.
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {// 倒计时完成
                countdown = 60;
                getCodeButton.setEnabled(true);
                getCodeButton.setBackgroundColor(getResources().getColor(
                        R.color.get_code_btn_narmal));
                getCodeButton.setText("重新获取");
            }
        }
    };

    private void beginCodeWait() {
        recordSendTime();
    }

    private void recordSendTime() {
        lastSendTime = System.currentTimeMillis();
        focusCodeInput();
    }

    private void focusCodeInput() {
        codeEditText.requestFocus();
        showKeyboard();
    }

    /**
     * Returns true once more than codeTimeout (15 × 60 × 1000 = 900000 ms) has passed since
     * lastSendTime, and also sets codeState to errorCode. With lastSendTime still 0, the
     * difference is the whole current epoch time, so the result is true.
     */
    @SuppressWarnings("unused")
    private boolean isCodeExpired() {
        //超过验证码有效时间
        if (System.currentTimeMillis() - lastSendTime > codeTimeout) {
            //设置验证设置状态为验证码过期
            codeState = errorCode;
            return true;
        }
        return false;
    }

    //获取验证码
    private void requestCode() {
        VerifyCodeApi codeApi = new VerifyCodeApi(this);
        // Sends the phone number read by the most recent click together with userType.
        codeApi.requestVerifyCode(this, phone, userType);
        codeApi.execute(new BaseApiCallback<StringResponse>(this) {

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showProgress();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.hideProgress();
            }

            @Override
            public void onLogicSuccess(StringResponse response) {
                handleCodeSent(response);
            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
                ToastUtils.show(ForgetPasswordActivity.this, message);

            }

            //处理验证码
            public void handleCodeSent(StringResponse response) {
                super.onLogicSuccess(response);
                // The countdown starts only here, on success. After a failed request the button
                // stays enabled and only the server's message is shown.
                countdownHandler.sendEmptyMessage(0);
                ToastUtils.show(ForgetPasswordActivity.this, "获取验证码成功");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }
}
