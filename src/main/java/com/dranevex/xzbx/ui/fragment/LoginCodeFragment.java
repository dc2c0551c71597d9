/*
 * Runs the verification-code login page: the user types a phone number, asks for an SMS or voice
 * code, and logs in with that code and, when the server asks for it, an image code as well. Every
 * clickable view goes through one throttled click handler, which checks the phone number before
 * any network call. State is shared across callbacks: shapeCodeFlag is set by
 * checkShapeCodeRequired, which runs after the number field loses focus or a login fails, and it
 * decides whether a login click needs the image code. A successful SMS request starts the
 * countdownHandler loop, which locks the resend button until the countdown ends.
 */
package com.dranevex.xzbx.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.DoRegistBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.ImgValidateCodeApi;
import com.dranevex.xzbx.net.api.IsNeedImgValidateRequest;
import com.dranevex.xzbx.net.api.LoginRequest;
import com.dranevex.xzbx.net.api.VerifyCodeApi;
import com.dranevex.xzbx.net.api.VoiceVerifyCodeApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.fragment.callback.LoginCallback;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.BitmapUtils;
import com.dranevex.xzbx.utils.common.JsonUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.ValidationUtils;
import com.dranevex.xzbx.view.ClearEditText;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The username field reports focus loss and clearing back to this class through onFocusLost and
 * onClear, once initViews has registered it as the listener.
 */
public class LoginCodeFragment extends BaseFragment implements ClearEditText.ClearTextListener {

    private View rootView;
    private Button loginButton;
    private EditText shapeCodeEdit;
    private EditText codeEdit;
    private ClearEditText usernameEdit;
    private Button getCodeButton;
    private ImageView wechatIcon;
    private ImageView shapeCodeImage;
    private View voiceButton;//语音验证码
    private LoginCallback listener;
    /**
     * Number taken from the field by the SMS and voice clicks. sendSmsCode reads this field rather
     * than a parameter, so it must be set before startGetCode runs.
     */
    private String phone;
    /**
     * Result of ValidationUtils.checkPhone: "OK" means the number passed, and any other value is
     * the message shown to the user.
     */
    private String checkResult;
    private View shapeCodeLayout;

    /**
     * Seconds left before the resend button unlocks. startGetCode resets it to 60,
     * countdownHandler counts it down, and the handler puts it back to 60 when it reaches 1.
     */
    private int countdown = 60;
    // 4	 验证码登陆
    private String smsType = "4";
    //图形验证码状态   0.不需要  / 1.需要
    private String shapeCodeFlag = "0";

    /**
     * Last valid number sent to checkShapeCodeRequired. It starts empty, so the first valid number
     * always triggers a check, and the same number typed again does not repeat the request.
     */
    private String lastPhone = "";

    /**
     * Keeps the host as a LoginCallback only when it implements that interface. Otherwise listener
     * stays null and the WeChat icon does nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof LoginCallback) {
            listener = (LoginCallback) activity;
        } else {
            listener = null;
        }
    }

    /**
     * The fragment gets its arguments from a new Bundle built from the one passed in, so later
     * changes to the caller's bundle do not reach it.
     */
    public static LoginCodeFragment newInstance(Bundle bundle) {
        LoginCodeFragment fragment = new LoginCodeFragment();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login_code, container, false);
        return rootView;
    }

    /**
     * Views are looked up here on the rootView that onCreateView inflated, so initViews depends on
     * onCreateView having run first.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }


    private void initViews() {
        loginButton = (Button) rootView.findViewById(R.id.fragment_login_code_button);
        shapeCodeEdit = (EditText) rootView.findViewById(R.id.fragment_login_code_shape_code);
        shapeCodeImage = (ImageView) rootView.findViewById(R.id.fragment_login_code_shape_code_image);
        shapeCodeLayout = (View) rootView.findViewById(R.id.fragment_login_code_shape_code_ll);
        voiceButton = rootView.findViewById(R.id.fragment_login_code_yuyin);
        getCodeButton = (Button) rootView.findViewById(R.id.fragment_login_code_get_code);
        codeEdit = (EditText) rootView.findViewById(R.id.fragment_login_code_code);
        usernameEdit = (ClearEditText) rootView.findViewById(R.id.fragment_login_code_username);
        wechatIcon = (ImageView) rootView.findViewById(R.id.fragment_login_code_wechat);
        // Registers this fragment for the username field's focus-loss and clear events, which
        // start the image-code check.
        usernameEdit.setClearTextLisonner(this);

        // All five views share one subscriber, which tells them apart by view id.
        bindClickListeners(loginButton);
        bindClickListeners(getCodeButton);
        bindClickListeners(wechatIcon);
        bindClickListeners(shapeCodeImage);
        bindClickListeners(voiceButton);
    }

    private void bindClickListeners(final View view) {
        // throttleFirst passes the first click and drops any more clicks on the same view for the
        // next 2 seconds. This stops double taps from sending duplicate login or code requests.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.fragment_login_code_button:
                        String _phone = usernameEdit.getText().toString().trim();
                        String _checkResult = ValidationUtils.checkPhone(_phone);
                        // The number is checked first. The SMS code is checked only after that,
                        // and the image code is checked last, so the user sees one problem at a
                        // time.
                        if (!"OK".equals(_checkResult)) {
                            ToastUtils.show(MyApplication.getInstance(), _checkResult);
                        } else {
                            if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                                ToastUtils.show(MyApplication.getInstance(), "请输入短信验证码");
                            } else {
                                // shapeCodeFlag holds whatever the last checkShapeCodeRequired
                                // response set. At its default of "0", the image-code field is
                                // ignored even if it has text.
                                if ("1".equals(shapeCodeFlag)) {//需要图形验证
                                    if (TextUtils.isEmpty(shapeCodeEdit.getText().toString().trim())) {
                                        ToastUtils.show(MyApplication.getInstance(), "请输入图形验证码");
                                    } else {
                                        // Code login sends an empty password and openId and null
                                        // extras. The SMS code and the image code are trimmed
                                        // first.
                                        requestLogin(_phone, "", codeEdit.getText().toString().trim(), shapeCodeEdit.getText().toString().trim(), "", null);
                                    }
                                } else {
                                    requestLogin(_phone, "", codeEdit.getText().toString().trim(), "", "", null);
                                }
                            }
                        }
                        break;
                    case R.id.fragment_login_code_get_code:
                        // The number and its check result go into fields here because sendSmsCode
                        // reads phone from the field.
                        phone = usernameEdit.getText().toString().trim();
                        checkResult = ValidationUtils.checkPhone(phone);
                        if (!"OK".equals(checkResult)) {
                            ToastUtils.show(MyApplication.getInstance(), checkResult);
                        } else {
                            startGetCode();
                        }
                        break;
                    case R.id.fragment_login_code_wechat:
                        if (listener != null) {
                            listener.onWechatLogin();
                        }
                        break;
                    case R.id.fragment_login_code_shape_code_image:
                        // Tapping the image fetches a new image code for the number as typed. It
                        // does no phone check first.
                        loadShapeCode(usernameEdit.getText().toString().trim());
                        break;
                    case R.id.fragment_login_code_yuyin:
                        phone = usernameEdit.getText().toString().trim();
                        checkResult = ValidationUtils.checkPhone(phone);
                        if (!"OK".equals(checkResult)) {
                            ToastUtils.show(MyApplication.getInstance(), checkResult);
                        } else {
                            VoiceVerifyCodeApi api = new VoiceVerifyCodeApi(getContext());
                            // The voice call uses the same smsType as the SMS request, but success
                            // only shows a toast and does not start the resend countdown.
                            api.requestVoiceVerifyCode(LoginCodeFragment.this, phone, smsType);
                            api.execute(new BaseApiCallback<StringResponse>(getContext()) {
                                @Override
                                public void onLogicStart() {
                                    super.onLogicStart();
                                    LoginCodeFragment.this.loadingDialog.show();
                                }

                                @Override
                                public void onLogicFinish() {
                                    super.onLogicFinish();
                                    LoginCodeFragment.this.loadingDialog.dismiss();
                                }

                                @Override
                                public void onLogicSuccess(StringResponse response) {
                                    onSmsSentSuccess(response);

                                }

                                // Called from onLogicSuccess. It passes the response to the base
                                // callback before telling the user to expect a phone call.
                                public void onSmsSentSuccess(StringResponse response) {
                                    super.onLogicSuccess(response);
                                    ToastUtils.show(MyApplication.getInstance(), "稍后会有电话呼入，请留意接听");
                                }

                                @Override
                                public void onLogicFailure(String code, String msg) {
                                    super.onLogicFailure(code, msg);
                                    ToastUtils.show(MyApplication.getInstance(), msg);
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Moves focus to the code field and raises the keyboard before the request is sent. Resetting
     * countdown to 60 makes the next countdown start from full, even if an earlier one stopped
     * partway.
     */
    private void startGetCode() {
        prepareCodeInput();
        countdown = 60;
        sendSmsCode();
    }

    /**
     * prepareCodeInput and prepareCodeFocus each just pass the call on. Together they end in
     * focusCodeInput.
     */
    private void prepareCodeInput() {
        prepareCodeFocus();
    }

    private void prepareCodeFocus() {
        focusCodeInput();
    }

    private void focusCodeInput() {
        codeEdit.requestFocus();
        showSoftKeyboard();
    }

    /**
     * Shows the keyboard for whichever view the activity now has focused, if there is one. It also
     * sets the window's soft-input mode to always visible, whether or not a view had focus.
     */
    private void showSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Sends the login request with the base class's loading dialog shown while it runs. On success
     * it hands the result to the host activity; on failure it shows the server message and checks
     * again whether an image code is now needed.
     */
    private void requestLogin(final String phone, String password, String smscode, String imgCode, final String openId, final Map<String, String> extras) {
        LoginRequest request = new LoginRequest(getContext());
        // A null extras map is sent as null. Any other map is turned into JSON first.
        request.login(this, phone, password, smscode, imgCode, openId, extras == null ? null : JsonUtils.toJson(extras, Map.class));
        request.execute(new BaseApiCallback<DoRegistBeanResponse>(getContext()) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
                LoginCodeFragment.this.loadingDialog.show();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                LoginCodeFragment.this.loadingDialog.dismiss();
            }

            @Override
            public void onLogicSuccess(DoRegistBeanResponse response) {
                onLoginSuccess(response);

            }

            // Needs the host activity to be a LoginNewActivity. It passes the returned LoginInfo
            // with the phone, an empty password and the openId.
            public void onLoginSuccess(DoRegistBeanResponse response) {
                super.onLogicSuccess(response);
                LoginInfo info = response.getData();
                ((LoginNewActivity) LoginCodeFragment.this.activity).onLoginSuccess(info, phone, "", openId);
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                //默认 不需要图形验证  如果失败需要重新检测
                ToastUtils.show(MyApplication.getInstance(), msg);
                // A failed login can make the server start asking for an image code, so the flag
                // and the image-code row are refreshed for this number.
                checkShapeCodeRequired(phone);
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        // Asks for an SMS code for the phone field's number, using the smsType for code login.
        VerifyCodeApi api = new VerifyCodeApi(getContext());
        api.requestVerifyCode(this, phone, smsType);
        api.execute(new BaseApiCallback<StringResponse>(getContext()) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
                LoginCodeFragment.this.loadingDialog.show();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                LoginCodeFragment.this.loadingDialog.dismiss();
            }

            @Override
            public void onLogicSuccess(StringResponse response) {
                onSmsSentSuccess(response);

            }

            public void onSmsSentSuccess(StringResponse response) {
                super.onLogicSuccess(response);
                // Sending message 0 right away starts the countdown loop in countdownHandler. Only
                // a successful send locks the button, so after a failure the user can try again at
                // once.
                countdownHandler.sendEmptyMessage(0);

                ToastUtils.show(MyApplication.getInstance(), "获取验证码成功");
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                ToastUtils.show(MyApplication.getInstance(), msg);
            }
        });
    }

    /**
     * 获取图形验证码
     */
    private void loadShapeCode(String phone) {
        // Fetches the image code without showing the loading dialog. A failure is passed to the
        // base callback and nothing more.
        ImgValidateCodeApi api = new ImgValidateCodeApi(getContext());
        api.requestImgValidateCode(this, phone);
        api.execute(new BaseApiCallback<StringResponse>(getContext()) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();

            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();

            }

            @Override
            public void onLogicSuccess(StringResponse response) {
                onShapeCodeLoaded(response);

            }

            public void onShapeCodeLoaded(StringResponse response) {
                super.onLogicSuccess(response);
                final String data = response.getData();
                // The response data is turned into a Bitmap by BitmapUtils.stringToBitmap on a
                // background thread, off the main thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Bitmap bmp = BitmapUtils.stringToBitmap(data);
                            // If decoding gives null or throws, the old image stays, and an
                            // exception is only printed.
                            if (bmp != null) {
                                // The ImageView can only be changed on the UI thread, so the
                                // decoded bitmap is handed back to it there.
                                LoginCodeFragment.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        shapeCodeImage.setImageBitmap(bmp);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
            }
        });
    }

    /**
     * 检查是否需要获取图形验证码
     */
    private void checkShapeCodeRequired(final String phone) {
        // Asks whether this number needs an image code, then stores the answer in shapeCodeFlag
        // and shows or hides the image-code row to match.
        IsNeedImgValidateRequest request = new IsNeedImgValidateRequest(getContext());
        request.request(this, phone);
        request.execute(new BaseApiCallback<StringResponse>(getContext()) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // The dialog is shown or dismissed only while the activity exists and is not
                // finishing, because this check can end after the page has been left.
                if (null != LoginCodeFragment.this.getActivity() && !LoginCodeFragment.this.getActivity().isFinishing()) {
                    LoginCodeFragment.this.loadingDialog.show();

                }
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                if (null != LoginCodeFragment.this.getActivity() && !LoginCodeFragment.this.getActivity().isFinishing()) {
                    LoginCodeFragment.this.loadingDialog.dismiss();

                }
            }

            @Override
            public void onLogicSuccess(StringResponse response) {
                onShapeCodeChecked(response);

            }

            public void onShapeCodeChecked(StringResponse response) {
                super.onLogicSuccess(response);
                // The server's data replaces the flag as it is. Any value other than "1",
                // including null, hides the row.
                shapeCodeFlag = response.getData();
                if ("1".equals(shapeCodeFlag)) {//需要图形验证
                    shapeCodeLayout.setVisibility(View.VISIBLE);
                    // When the row appears, the first image code is loaded straight away, so the
                    // user does not have to tap the image.
                    loadShapeCode(phone);
                } else {//不需要图形验证
                    shapeCodeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                // On failure, shapeCodeFlag and the row stay as they were.
                super.onLogicFailure(code, msg);
            }
        });
    }

    /**
     * Fills in the saved username only when the field is empty, so a number the user has already
     * typed is not overwritten.
     */
    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(getContext());
        if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
            if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUsername())) {
                usernameEdit.setText(UserInfoPrefs.getInstance(getContext()).getUsername());
            }
        }
    }

    /**
     * Runs the image-code check only for a valid number that differs from lastPhone. For example,
     * leaving the field twice with the same valid number sends one request, and an invalid number
     * sends none.
     */
    @Override
    public void onFocusLost() {
        String checkPhoneResutl = ValidationUtils.checkPhone(usernameEdit.getText().toString().trim());
        if ("OK".equals(checkPhoneResutl)) {
            if (!lastPhone.equals(usernameEdit.getText().toString().trim())) {
                lastPhone = usernameEdit.getText().toString().trim();
                checkShapeCodeRequired(lastPhone);
            }
        }
    }

    /**
     * Clearing the number changes nothing here. shapeCodeFlag and the image-code row keep their
     * last state.
     */
    @Override
    public void onClear() {

    }

    /**
     * Each message counts down one second and schedules the next message 1000 ms later. Starting
     * from 60, the button shows 59 down to 1 over about 59 seconds, and the next message unlocks
     * it and shows the retry text.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the fragment is no longer added, a message neither touches views nor schedules
            // another one, so the loop stops with countdown left where it was.
            if (isAdded()) {
                if (countdown > 1) {
                    countdown--;
                    getCodeButton.setEnabled(false);
                    getCodeButton.setBackgroundColor(getResources().getColor(R.color.get_code_btn_send));
                    getCodeButton.setText(countdown + "秒后重新发送");
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    // Putting countdown back to 60 gets it ready for the next request, although
                    // startGetCode also resets it.
                    countdown = 60;
                    getCodeButton.setEnabled(true);
                    getCodeButton.setBackgroundColor(getResources().getColor(R.color.get_code_btn_narmal));
                    getCodeButton.setText("重新获取");
                }
            }
        }
    };

}
