/*
 * Asks for a verification code sent to a stored phone number and checks it with the server. The
 * get-code and voice buttons first run ValidationUtils.checkPhone, which returns "OK" or a message
 * that is shown as a toast, then request an SMS or a voice call. The submit button sends the typed
 * code for validation. Each request shows mRequestHandler's loading view from start to finish and
 * toasts the error text on failure. A successful SMS request starts countdownHandler, which locks
 * the get-code button, and a successful validation calls VerifyCallback and closes the dialog.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.ValidateVerifyCodeRequest;
import com.dranevex.xzbx.net.api.VerifyCodeApi;
import com.dranevex.xzbx.net.api.VoiceVerifyCodeApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.ValidationUtils;

/**
 * 验证码弹出框
 */
public class VerifyCodeDialog extends BaseDialog implements View.OnClickListener {
    private EditText codeEdit;
    private TextView submitView;//确定按钮
    private TextView getCodeView;//获取验证码按钮
    private TextView phoneView;//手机号码
    private ImageView closeView;//关闭按钮

    private String phone;
    private String checkResult;
    /**
     * Sent unchanged as the code type in the SMS, voice and validation requests.
     */
    private String codeType = "3";//默认

    private VerifyCodeDialog.VerifyCallback callback;
    private View voiceView;//获取语音验证码按钮

    public VerifyCodeDialog(Context context, String phone, VerifyCallback callback) {
        super(context);
        // With an empty phone nothing is stored, so phone stays null and the callback stays unset
        // unless setCallback supplies it.
        if (!TextUtils.isEmpty(phone)) {
            phoneView.setText(phone);
            this.phone = phone;
            this.callback = callback;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_xiangqing_code;
    }

    @Override
    public boolean isBackKeyEnabled() {
        // Back key closes the dialog but outside taps do not.
        return true;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

    @Override
    public void initViews() {
        voiceView = mContentView.findViewById(R.id.xiangqing_dialog_yuyin);
        closeView = (ImageView) mContentView.findViewById(R.id.xiangqing_dialog_close);
        codeEdit = (EditText) mContentView.findViewById(R.id.xiangqing_dialog_code);
        phoneView = (TextView) mContentView.findViewById(R.id.xiangqing_dialog_phone);

        getCodeView = (TextView) mContentView.findViewById(R.id.xiangqing_dialog_get_code);
        submitView = (TextView) mContentView.findViewById(R.id.xiangqing_dialog_submit);

        closeView.setOnClickListener(this);
        voiceView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiangqing_dialog_close:
                dismissIfShowing();
                break;
            case R.id.xiangqing_dialog_submit:
                // An empty code is rejected with a toast and no request is sent.
                if (!TextUtils.isEmpty(codeEdit.getText().toString())) {
                    submitCode();
                } else {
                    ToastUtils.show(this.mContext, "请输入验证码");
                }
                break;
            case R.id.xiangqing_dialog_get_code:
                // checkResult keeps the last check's outcome; only the exact string "OK" lets the
                // request go ahead.
                checkResult = ValidationUtils.checkPhone(phone);
                if (!"OK".equals(checkResult)) {
                    ToastUtils.show(this.mContext, checkResult);
                } else {
                    onGetCodeClicked();
                }
                break;
            case R.id.xiangqing_dialog_yuyin:
                // The voice request uses the same phone check but starts no countdown.
                checkResult = ValidationUtils.checkPhone(phone);
                if (!"OK".equals(checkResult)) {
                    ToastUtils.show(this.mContext, checkResult);
                } else {
                    sendVoiceCode();
                }
                break;
        }
    }

    /**
     * 去请求看是否匹配成功
     */
    private void submitCode() {
        // Validates the typed code against phone and codeType; the loading view covers the request
        // from onLogicStart to onLogicFinish.
        ValidateVerifyCodeRequest request = new ValidateVerifyCodeRequest(this.mContext);
        request.validate(this, phone, codeType, codeEdit.getText().toString());
        request.execute(new BaseApiCallback<StringResponse>(this.mContext) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                VerifyCodeDialog.this.mRequestHandler.showDefault();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                VerifyCodeDialog.this.mRequestHandler.dismissSafely();
            }

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                // The dialog closes on success only when a callback is set; without one it stays
                // open.
                if (VerifyCodeDialog.this.callback != null) {
                    VerifyCodeDialog.this.callback.onCodeVerified();
                    VerifyCodeDialog.this.dismissIfShowing();
                }
            }

            @Override
            public void onLogicFailure(String code, String error) {
                super.onLogicFailure(code, error);
                ToastUtils.show(VerifyCodeDialog.this.mContext, error);
            }
        });
    }

    /**
     * 点击获取验证码事件。
     */
    private void onGetCodeClicked() {
        // Records the send time and focuses the code field, sets the count back to 60, and only
        // then sends the request, so each new request counts down from 60.
        resetCountdown();
        countdownSeconds = 60;
        sendSmsCode();
    }

    private void resetCountdown() {
        recordSendTime();
    }

    /**
     * 记录发送时间
     */
    private void recordSendTime() {
        // Stores this send's time in milliseconds, then moves focus to the code field so the code
        // can be typed as soon as it arrives.
        lastSendTime = System.currentTimeMillis();
        focusCodeField();
    }

    /**
     * 聚焦在验证码编辑框上
     */
    private void focusCodeField() {
        codeEdit.requestFocus();
    }

    /**
     * 倒计时
     */
    private int countdownSeconds = 60;

    /**
     * 上次发送短信验证码的时间
     */
    private long lastSendTime = 0;

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // Requests an SMS code for phone; the countdown starts in handleResponse only on success.
        VerifyCodeApi api = new VerifyCodeApi(this.mContext);
        api.requestVerifyCode(this, phone, codeType + "");
        api.execute(new BaseApiCallback<StringResponse>(this.mContext) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                VerifyCodeDialog.this.mRequestHandler.showDefault();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                VerifyCodeDialog.this.mRequestHandler.dismissSafely();
            }

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                // The countdown starts only after the server accepts the request; a failed request
                // leaves the button enabled.
                countdownHandler.sendEmptyMessage(0);
                ToastUtils.show(VerifyCodeDialog.this.mContext, "获取验证码成功");
            }

            @Override
            public void onLogicFailure(String code, String error) {
                super.onLogicFailure(code, error);
                ToastUtils.show(VerifyCodeDialog.this.mContext, error);
            }
        });
    }

    /**
     * Handler() binds to the Looper of the thread that creates the dialog, so the button updates
     * run on that thread.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick lowers the count, disables the button and reposts itself one second later.
            // Starting from 60, the button shows 59 down to 1; on the tick after 1 the count is
            // reset to 60 and the button is enabled again.
            if (countdownSeconds > 1) {
                countdownSeconds--;
                getCodeView.setEnabled(false);
                getCodeView.setBackgroundColor(mContext.getResources().getColor(R.color.get_code_btn_send));
                getCodeView.setText(countdownSeconds + "秒后重新发送");
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                countdownSeconds = 60;
                getCodeView.setEnabled(true);
                getCodeView.setBackgroundColor(mContext.getResources().getColor(R.color.get_code_btn_narmal));
                getCodeView.setText("重新获取");
            }
        }
    };

    // 通过语音获取验证码
    private void sendVoiceCode() {
        VoiceVerifyCodeApi voiceCodeApi = new VoiceVerifyCodeApi(this.mContext);
        // Requests a voice call with the code; success only shows a toast.
        voiceCodeApi.requestVoiceVerifyCode(this, phone, codeType);
        voiceCodeApi.execute(new BaseApiCallback<StringResponse>(this.mContext) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                VerifyCodeDialog.this.mRequestHandler.showDefault();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                VerifyCodeDialog.this.mRequestHandler.dismissSafely();
            }

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(VerifyCodeDialog.this.mContext, "稍后会有电话呼入，请留意接听");
            }

            @Override
            public void onLogicFailure(String code, String error) {
                super.onLogicFailure(code, error);
                ToastUtils.show(VerifyCodeDialog.this.mContext, error);
            }
        });
    }

    /**
     * Replaces the callback, which is the only way to set it when the constructor got an empty
     * phone.
     */
    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }

    public interface VerifyCallback {
        void onCodeVerified();
    }

}
