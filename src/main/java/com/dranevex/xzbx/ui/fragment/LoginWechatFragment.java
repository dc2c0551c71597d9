/*
 * Runs a phone-number verification screen that finishes a login for an external account identified
 * by the openid and wxInfo argument strings. The user enters a phone number, asks for an SMS or
 * voice code, then submits the phone, the code and both argument strings. Three buttons share one
 * throttled click handler that branches on view id, and every branch proceeds only when
 * ValidationUtils.checkPhone returns the exact string "OK". A successful SMS request starts a
 * Handler-driven countdown on the resend button, and a successful login passes its result to the
 * hosting LoginNewActivity.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.DoRegistBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.VerifyCodeApi;
import com.dranevex.xzbx.net.api.VoiceVerifyCodeApi;
import com.dranevex.xzbx.net.api.LoginRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ValidationUtils;
import com.dranevex.xzbx.view.ClearEditText;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * The ClearEditText.ClearTextListener callbacks are implemented as empty methods, so clearing the
 * phone field triggers nothing here.
 */
public class LoginWechatFragment extends BaseFragment implements
        ClearEditText.ClearTextListener {

    private View rootView;
    private ClearEditText usernameEdit;
    private EditText codeEdit;
    private Button getCodeButton, loginButton;
    private View voiceButton;

    /**
     * Read from the fragment arguments and forwarded unchanged with the login request.
     */
    private String wxInfo;
    private String openId;
    /**
     * The SMS and voice branches write phone and checkResult; sendVerifyCode reads phone, so a
     * code request is valid only after the click handler has set it.
     */
    private String phone;
    private String checkResult;
    /**
     * Seconds left before the resend button is re-enabled; reset to 60 both when a code is
     * requested and when the countdown ends.
     */
    private int countdown = 60;
    /**
     * Code type sent with both the SMS and the voice request.
     */
    private String codeType = "6";


    /**
     * Callers pass the bundle holding "openid" and "wxInfo"; those keys are read in
     * onActivityCreated.
     */
    public static LoginWechatFragment newInstance(Bundle args) {
        LoginWechatFragment fragment = new LoginWechatFragment();
        Bundle b = new Bundle(args); // 安全拷贝
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wechat_login_code, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here, and initViews runs after them because it needs rootView, which
        // exists only once onCreateView has inflated the layout.
        if (getArguments() != null) {
            openId = getArguments().getString("openid");
            wxInfo = getArguments().getString("wxInfo");
        }
        initViews();
    }

    private void initViews() {
        loginButton = (Button) rootView.findViewById(R.id.fragment_login_wechat_button);
        voiceButton = rootView.findViewById(R.id.fragment_login_wechat_yuyin);
        getCodeButton = (Button) rootView.findViewById(R.id.fragment_login_wechat_get_code);
        codeEdit = (EditText) rootView.findViewById(R.id.fragment_login_wechat_code);
        usernameEdit = (ClearEditText) rootView.findViewById(R.id.fragment_login_wechat_username);
        usernameEdit.setClearTextLisonner(this);

        bindClick(loginButton);
        bindClick(voiceButton);
        bindClick(getCodeButton);
    }

    /**
     * Each view gets its own throttled click stream, and because the Consumer captures view, the
     * switch on its id picks which of the three actions runs.
     */
    private void bindClick(final View view) {
        // clicks are throttled to one per 2 seconds
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(
                new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        switch (view.getId()) {
                            case R.id.fragment_login_wechat_get_code:
                                phone = usernameEdit.getText().toString().trim();
                                checkResult = ValidationUtils.checkPhone(phone);
                                // Any result other than "OK" is itself the message shown to the
                                // user, and no request is sent.
                                if (!"OK".equals(checkResult)) {
                                    ToastUtils.show(MyApplication.getInstance(), checkResult);
                                    return;
                                } else {
                                    requestCode();
                                }
                                break;
                            case R.id.fragment_login_wechat_button:
                                // Login validates the phone again with local variables, so a
                                // number edited after a code was requested is still checked, and
                                // the phone and checkResult fields are left untouched.
                                String username = usernameEdit.getText().toString().trim();
                                String check = ValidationUtils.checkPhone(username);
                                if (!"OK".equals(check)) {
                                    ToastUtils.show(MyApplication.getInstance(), check);
                                    return;
                                }
                                String verifyCode = codeEdit.getText().toString().trim();
                                if (TextUtils.isEmpty(verifyCode)) {
                                    ToastUtils.show(MyApplication.getInstance(), "请输入短信验证码");
                                    return;
                                }
                                // Password and device id are sent as empty strings; only phone,
                                // code, openId and wxInfo carry data on this path.
                                loginWithWechat(username, "", codeEdit.getText().toString().trim(), "",openId,wxInfo);
                                break;
                            case R.id.fragment_login_wechat_yuyin:
                                phone = usernameEdit.getText().toString().trim();
                                checkResult = ValidationUtils.checkPhone(phone);
                                if (!"OK".equals(checkResult)) {
                                    ToastUtils.show(MyApplication.getInstance(), checkResult);
                                } else {
                                    // The voice branch starts no countdown, so a voice request
                                    // leaves the SMS button state unchanged.
                                    VoiceVerifyCodeApi request = new VoiceVerifyCodeApi(getContext());
                                    request.requestVoiceVerifyCode(LoginWechatFragment.this, phone, codeType);
                                    request.execute(new BaseApiCallback<StringResponse>(getContext()) {
                                        @Override
                                        public void onLogicSuccess(StringResponse t) {
                                            handleResponse(t);
                                        }

                                        @Override
                                        public void onLogicStart() {
                                            super.onLogicStart();
                                            // Each request shows BaseFragment's loadingHelper
                                            // indicator in the start hook and hides it in the
                                            // finish hook.
                                            LoginWechatFragment.this.loadingHelper.showLoading();
                                        }

                                        @Override
                                        public void onLogicFinish() {
                                            super.onLogicFinish();
                                            LoginWechatFragment.this.loadingHelper.hideLoading();
                                        }

                                        // The base onLogicSuccess runs before the notice telling
                                        // the user to expect an incoming call.
                                        public void handleResponse(StringResponse response) {
                                            super.onLogicSuccess(response);
                                            ToastUtils.show(MyApplication.getInstance(), "稍后会有电话呼入，请留意接听");
                                        }

                                        @Override
                                        public void onLogicFailure(String errorCode, String errorMsg) {
                                            // Failures show the server's errorMsg after the base
                                            // failure handling.
                                            super.onLogicFailure(errorCode, errorMsg);
                                            ToastUtils.show(MyApplication.getInstance(), errorMsg);
                                        }
                                    });
                                }
                                break;
                        }
                    }
                }
        );
    }


    /**
     * The chain prepareCodeInput, focusInput, focusCodeEdit moves focus into the code field and
     * raises the soft keyboard while the code request is in flight.
     */
    private void prepareCodeInput() {
        focusInput();
    }

    private void focusInput() {
        focusCodeEdit();
    }

    private void focusCodeEdit() {
        codeEdit.requestFocus();
        showKeyboard();
    }

    private void showKeyboard() {
        // showSoftInput needs the focused view; if the activity reports none, only the window's
        // soft input mode is changed.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
        getActivity().getWindow().setSoftInputMode(5);
    }


    /**
     * Focus moves and the counter is reset before the request is sent, but the countdown itself
     * starts only after the server reports success.
     */
    private void requestCode() {
        prepareCodeInput();
        countdown = 60;
        sendVerifyCode();
    }

    /**
     * Counts down once per second by re-posting message 0 to itself. Trace: the first message
     * turns 60 into 59 and shows "59秒后重新发送", later ones show 58 down to 1, and the message that
     * arrives with countdown at 1 resets it to 60, re-enables the button and shows "重新获取", about
     * 59 seconds after the start.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the fragment is detached the loop stops here, because no further message is
            // posted and getResources is not reached.
            if (!isAdded()) {
                return;
            }
            if (countdown > 1) {
                countdown--;
                getCodeButton.setEnabled(false);
                getCodeButton.setBackgroundColor(getResources().getColor(R.color.get_code_btn_send));
                getCodeButton.setText(countdown + "秒后重新发送");
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                countdown = 60;
                getCodeButton.setEnabled(true);
                getCodeButton.setBackgroundColor(getResources().getColor(R.color.get_code_btn_narmal));
                getCodeButton.setText("重新获取");
            }
        }
    };

    @Override
    public void onClear() {
    }

    @Override
    public void onFocusLost() {
    }

    /**
     * phone, password and openId are final because the anonymous callback hands them to the
     * activity on success.
     */
    private void loginWithWechat(final String phone, final String password, String code, String deviceId, final String openId, String wxInfo) {

        LoginRequest request = new LoginRequest(getContext());
        request.login(LoginWechatFragment.this, phone, password, code, deviceId,openId,wxInfo);
        request.execute(new BaseApiCallback<DoRegistBeanResponse>(getContext()) {
            @Override
            public void onLogicSuccess(DoRegistBeanResponse t) {
                handleResponse(t);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                LoginWechatFragment.this.loadingHelper.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                LoginWechatFragment.this.loadingHelper.hideLoading();
            }

            public void handleResponse(DoRegistBeanResponse response) {
                super.onLogicSuccess(response);

                // The host must be a LoginNewActivity, or this cast fails. The response data is
                // passed on together with the phone, the empty password and openId.
                LoginInfo info = response.getData();
                ((LoginNewActivity) LoginWechatFragment.this.hostActivity).onLoginSuccess(info, phone, password, openId);
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                ToastUtils.show(MyApplication.getInstance(), errorMsg);
            }
        });

    }


    /**
     * Requests an SMS code for the phone set by the click handler. On success, an immediate
     * message starts the countdown loop.
     */
    private void sendVerifyCode() {
        VerifyCodeApi request = new VerifyCodeApi(getContext());
        request.requestVerifyCode(this, phone, codeType);
        request.execute(new BaseApiCallback<StringResponse>(getContext()) {
            @Override
            public void onLogicSuccess(StringResponse t) {
                handleResponse(t);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                LoginWechatFragment.this.loadingHelper.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                LoginWechatFragment.this.loadingHelper.hideLoading();
            }

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                countdownHandler.sendEmptyMessage(0);
                ToastUtils.show(MyApplication.getInstance(), "获取验证码成功");
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                ToastUtils.show(MyApplication.getInstance(), errorMsg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page resume to PageTracker after the base class resume.
        PageTracker.onResume(getContext());
    }
}
