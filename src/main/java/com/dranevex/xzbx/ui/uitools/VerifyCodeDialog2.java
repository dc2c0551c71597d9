/*
 * Lets the user request a verification code or a voice-call code for a fixed phone number and
 * submit the code typed in. Both request buttons first check the phone with
 * ValidationUtils.validatePhone, which must return "OK"; otherwise they show its message. A code
 * request resets countdown and calls VerifyCodeApi, and only a successful reply starts
 * countdownHandler, which locks the get-code button and shows the remaining seconds until it
 * re-enables it. Submitting passes the trimmed code to OnCodeEnteredListener without closing the
 * dialog.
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
import com.dranevex.xzbx.net.api.VerifyCodeApi;
import com.dranevex.xzbx.net.api.VoiceVerifyCodeApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.ValidationUtils;

/**
 * Description:
 * 获取验证码弹窗
 */
public class VerifyCodeDialog2 extends
        BaseDialog implements View.OnClickListener {

    private View voiceView;
    private View codeLayout;
    private ImageView closeButton;
    private EditText codeInput;
    private TextView phoneText;
    private TextView titleText;
    private TextView getCodeButton;
    private TextView submitButton;
    private String phone;
    private String validateResult;
    private String channel = "";
    /**
     * Seconds left on the resend lock; it is 60 whenever no countdown is running.
     */
    private int countdown = 60;
    private long lastSendTime = 0;
    private OnCodeEnteredListener listener;

    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that builds the dialog.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message lowers countdown and reposts itself one second later. Starting from 60,
            // the button reads 59 down to 1 seconds; when a message finds countdown at 1, it
            // resets to 60, re-enables the button and shows 重新获取.
            if (countdown > 1) {
                countdown--;
                getCodeButton.setEnabled(false);
                getCodeButton.setBackgroundColor(mContext.getResources().getColor
                        (R.color.get_code_btn_send));
                getCodeButton.setText(countdown + "秒后重新发送");
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                countdown = 60;
                getCodeButton.setEnabled(true);
                getCodeButton.setBackgroundColor(mContext.getResources().getColor(R.color
                        .get_code_btn_narmal));
                getCodeButton.setText("重新获取");
            }
        }
    };

    public VerifyCodeDialog2(Context context, String phone, String
            channel, OnCodeEnteredListener listener) {
        super(context);
        // phoneText is used here, so it must already be bound when super(context) returns. With an
        // empty phone nothing is stored, leaving phone null, channel empty and listener null until
        // setListener.
        if (!TextUtils.isEmpty(phone)) {
            phoneText.setText(phone);
            this.phone = phone;
            this.channel = channel;
            this.listener = listener;
        }
    }

    @Override
    public void initViews() {
        codeLayout = mContentView.findViewById(R
                .id.activity_xiangqing_code_dialog);
        voiceView = mContentView.findViewById(R.id.xiangqing_dialog_yuyin);
        closeButton = (ImageView) mContentView.findViewById(R
                .id.xiangqing_dialog_close);
        codeInput = (EditText) mContentView.findViewById(R
                .id.xiangqing_dialog_code);
        phoneText = (TextView) mContentView.findViewById(R
                .id.xiangqing_dialog_phone);
        getCodeButton = (TextView) mContentView.findViewById(R.id
                .xiangqing_dialog_get_code);
        submitButton = (TextView) mContentView.findViewById(R
                .id.xiangqing_dialog_submit);
        titleText = (TextView) mContentView.findViewById(R
                .id.xiangqing_dialog_title);
        titleText.setText("验证码发送至：");

        closeButton.setOnClickListener(this);
        codeLayout.setOnClickListener(this);
        voiceView.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiangqing_dialog_yuyin:
                validateResult = ValidationUtils.validatePhone(phone);
                // Any result other than "OK" is the message to show, and no request is made.
                if (!"OK".equals(validateResult)) {
                    ToastUtils.show(mContext, validateResult);
                    return;
                } else {
                    callVoiceCode();
                }
                break;
            case R.id.xiangqing_dialog_close:
                dismissIfShowing();
                break;
            case R.id.xiangqing_dialog_get_code:
                validateResult = ValidationUtils.validatePhone(phone);
                if (!"OK".equals(validateResult)) {
                    ToastUtils.show(mContext, validateResult);
                    return;
                } else {
                    startCountdown();
                }
                break;
            case R.id.xiangqing_dialog_submit:
                // Whitespace-only input counts as empty; the trimmed code is what gets passed on.
                if (!TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                    if (listener != null) {
                        listener.onCodeEntered(codeInput.getText().toString().trim());
                    }
                } else {
                    ToastUtils.show(mContext, "请输入验证码");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Through prepareCountdown and recordSendTime, this stamps lastSendTime and focuses the code
     * input. It then resets countdown to 60, so a fresh lock starts from 60 once the request
     * succeeds.
     */
    private void startCountdown() {
        prepareCountdown();
        countdown = 60;
        sendVerifyCode();
    }

    private void prepareCountdown() {
        recordSendTime();
    }

    private void recordSendTime() {
        lastSendTime = System.currentTimeMillis();
        focusCodeInput();
    }

    private void focusCodeInput() {
        codeInput.requestFocus();
    }

    private void sendVerifyCode() {
        VerifyCodeApi codeApi = new VerifyCodeApi(mContext);
        codeApi.requestVerifyCode(this, phone, "" + channel);
        codeApi.execute(new BaseApiCallback<StringResponse>(mContext) {

            @Override
            public void onLogicSuccess(StringResponse success) {
                handleResponse(success);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                mRequestHandler.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                mRequestHandler.dismissLoading();
            }

            // Called from onLogicSuccess, it runs the base success handling before starting the
            // countdown.
            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                // The resend lock starts only here, after success; on failure the button stays
                // enabled and only the message is shown.
                countdownHandler.sendEmptyMessage(0);
                ToastUtils.show(mContext, "获取验证码成功");
            }

            @Override
            public void onLogicFailure(String code,
                                       String message) {
                super.onLogicFailure(code, message);
                ToastUtils.show(mContext, message);
            }
        });
    }

    private void callVoiceCode() {
        VoiceVerifyCodeApi codeApi = new VoiceVerifyCodeApi(mContext);
        // Unlike sendVerifyCode, this neither resets countdown nor locks the get-code button.
        codeApi.requestVoiceVerifyCode(this, phone, channel);
        codeApi.execute(new BaseApiCallback<StringResponse>(mContext) {

            @Override
            public void onLogicSuccess(StringResponse success) {
                handleResponse(success);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                mRequestHandler.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                mRequestHandler.dismissLoading();
            }

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                // Success only tells the user to expect an incoming call.
                ToastUtils.show(mContext, "稍后会有电话呼入，请留意接听");
            }

            @Override
            public void onLogicFailure(String code,
                                       String message) {
                super.onLogicFailure(code, message);
                ToastUtils.show(mContext, message);
            }
        });
    }

    /**
     * Replaces any listener given to the constructor.
     */
    public void setListener(OnCodeEnteredListener listener) {
        this.listener = listener;
    }

    /**
     * The back key is reported as enabled, while outside touches are not.
     */
    @Override
    public boolean isBackKeyEnabled() {
        return true;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_xiangqing_code;
    }

    public interface OnCodeEnteredListener {
        void onCodeEntered(String code);
    }

}
