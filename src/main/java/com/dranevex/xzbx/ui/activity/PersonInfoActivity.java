/*
 * Lets the signed-in user edit one part of their profile: name, email, phone number or real-name
 * identity. The form shown is chosen by the "type" extra the caller passes. initViews finds the
 * views and shows or hides layouts for that type. Each clickable view then goes through one
 * throttled click handler, which checks the input and sends one API request while a loading dialog
 * shows. On success the screen returns RESULT_OK with the type and new value and closes. A phone
 * change first needs an SMS or voice code, and a one-second Handler countdown drives the resend
 * button.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.ShenFen;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.ModifyUserInfoRequest;
import com.dranevex.xzbx.net.api.RealCheckRequest;
import com.dranevex.xzbx.net.api.VerifyCodeApi;
import com.dranevex.xzbx.net.api.VoiceVerifyCodeApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.RealNameDialog;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.ValidationUtils;
import com.dranevex.xzbx.view.PasswordEditText;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 个人信息的编辑
 */
public class PersonInfoActivity extends BaseActivity {
    /**
     * Key of the intent extra that selects the form. onCreate reads it once into modifyType.
     */
    private String typeKey = "type";
    /**
     * modifyType is expected to be one of "modify_name", "email", "mobile", "modify_realname" or
     * "modify_unrealname". The click handler sets phone when a code is requested, and modifyPhone
     * later reuses it.
     */
    private String modifyType, verifyCode, phone, loginPassword;
    private ImageView backView, scanView;
    private TextView titleText, titleRightText, realNameText, tipsText;
    private TextView idCardText, oldPhoneText;
    private EditText infoEdit;
    private EditText realNameEdit, idCardEdit;
    private Button realNameButton, getCodeButton, personPhoneButton;
    private PasswordEditText passwordEdit;
    private LinearLayout realNameLayout, modifyPhoneLayout, unRealNameLayout, protocolLayout;
    private EditText phoneEdit, codeEdit;
    private View voiceView;
    /**
     * Result of ValidationUtils.validatePhone. "OK" means the number passed, and any other value
     * is the message shown in the toast.
     */
    private String phoneCheckResult;
    /**
     * Sent unchanged with the SMS code request, the voice code request and the phone change
     * request.
     */
    private String sendType = "2";
    /**
     * The number shown on the resend button. It is set to 60 before each SMS request and again
     * when the countdown ends.
     */
    private int countdownSeconds = 60;
    private long lastSendTime = 0;
    private long countdownInterval = 15 * 60 * 1000;
    private String placeholderCode = "1111";
    private final String errorCode = "-1000";

    /**
     * Loaded in initViews from UserInfoPrefs and may be null, so the form fills below check it
     * first. After a successful real-name check it is updated and saved back.
     */
    private LoginInfo loginInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);

        // getStringExtra returns null when the extra is missing. Then no branch in initViews
        // matches, and every layout keeps the visibility set in the layout XML.
        modifyType = getIntent().getStringExtra(typeKey);

        initViews();
        initListeners();
    }

    private void initViews() {
        loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();

        tipsText = (TextView) findViewById(R.id.person_tv_tips);
        // Built as HTML so the customer-service string resource shows bold and blue after the
        // plain tip text.
        tipsText.setText(Html.fromHtml("同一账号只能对一个身份证实名认证，需要撤销实名认证,请联系客服："+"<font color=#51a6ff><b>"+getResources().getString(R.string.kefu_xml)+"</b></font>"));

        passwordEdit = (PasswordEditText) findViewById(R.id.person_passwd);
        phoneEdit = (EditText) findViewById(R.id.person_phone);
        codeEdit = (EditText) findViewById(R.id.person_code);
        infoEdit = (EditText) findViewById(R.id.person_et_info);
        realNameEdit = (EditText) findViewById(R.id.person_et_realname);
        idCardEdit = (EditText) findViewById(R.id.person_et_idCard);
        realNameLayout = (LinearLayout) findViewById(R.id.ll_realName);
        modifyPhoneLayout = (LinearLayout) findViewById(R.id.ll_modify_phone);
        unRealNameLayout = (LinearLayout) findViewById(R.id.ll_unRealName);

        protocolLayout  = (LinearLayout) findViewById(R.id.click_proticol);
        // Only views passed to bindClick react to clicks. The voice-code view is bound only in
        // phone mode, further down.
        bindClick(protocolLayout);

        realNameButton = (Button) findViewById(R.id.btnRealName);
        getCodeButton = (Button) findViewById(R.id.person_btn_get_code);
        bindClick(getCodeButton);
        personPhoneButton = (Button) findViewById(R.id.btnPersonPhone);
        bindClick(personPhoneButton);
        backView = (ImageView) findViewById(R.id.title_back);
        scanView = (ImageView) findViewById(R.id.real_name_scan);
        bindClick(scanView);
        titleText = (TextView) findViewById(R.id.title_text);
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        realNameText = (TextView) findViewById(R.id.person_tv_realname);
        idCardText = (TextView) findViewById(R.id.person_tv_idcard);
        titleRightText.setText("保存");
        oldPhoneText = (TextView) findViewById(R.id.person_tv_oldPhone);
        voiceView =  findViewById(R.id.person_info_yuyin);

        // Reads the prefs again rather than using loginInfo, but with the same result: the current
        // number shows only when login info exists.
        if(UserInfoPrefs.getInstance(this).getLoginInfo() != null) {
            oldPhoneText.setText(UserInfoPrefs.getInstance(this).getLoginInfo()
                    .getMobile());
        }

        bindClick(backView);
        bindClick(titleRightText);
        // Each branch shows exactly one of the input areas and hides the rest. Only the name and
        // email forms keep the "保存" title button visible; the other three hide it, so the save
        // case in the click handler is reached only from those two modes.
        if ("modify_name".equals(modifyType)){
            infoEdit.setVisibility(View.VISIBLE);
            realNameLayout.setVisibility(View.GONE);
            unRealNameLayout.setVisibility(View.GONE);
            modifyPhoneLayout.setVisibility(View.GONE);
            titleText.setText("姓名");
            infoEdit.setHint("请输入您的姓名");
            // Pre-fills the field with the stored name so the user edits the current value instead
            // of typing it again.
            if(loginInfo!=null) {
            infoEdit.setText(loginInfo.getUserName());
            }
        } else if ("email".equals(modifyType)) {
            infoEdit.setVisibility(View.VISIBLE);
            realNameLayout.setVisibility(View.GONE);
            unRealNameLayout.setVisibility(View.GONE);
            modifyPhoneLayout.setVisibility(View.GONE);
            titleText.setText("电子邮箱");
            infoEdit.setHint("请输入您的电子邮箱");
            if(loginInfo!=null) {
                infoEdit.setText(loginInfo.getEmail());
            }
        } else if ("mobile".equals(modifyType)) {
            infoEdit.setVisibility(View.GONE);
            realNameLayout.setVisibility(View.GONE);
            unRealNameLayout.setVisibility(View.GONE);
            modifyPhoneLayout.setVisibility(View.VISIBLE);
            titleText.setText("手机号");
            titleRightText.setVisibility(View.GONE);
            // The voice-code entry gets a click handler only here, so it reacts only when the
            // phone form is shown.
            bindClick(voiceView);
        } else if ("modify_realname".equals(modifyType)) {
            infoEdit.setVisibility(View.GONE);
            realNameLayout.setVisibility(View.VISIBLE);
            unRealNameLayout.setVisibility(View.GONE);
            modifyPhoneLayout.setVisibility(View.GONE);
            titleText.setText("实名认证");
            if(loginInfo!=null) {
            realNameText.setText(loginInfo.getUserName());
            // The verified form only displays the stored name and ID number; it has no inputs to
            // change them.
            idCardText.setText(loginInfo.getIdNumber());
            }
            titleRightText.setVisibility(View.GONE);
        } else if ("modify_unrealname".equals(modifyType)) {
            infoEdit.setVisibility(View.GONE);
            realNameLayout.setVisibility(View.GONE);
            unRealNameLayout.setVisibility(View.VISIBLE);
            modifyPhoneLayout.setVisibility(View.GONE);
            titleText.setText("实名认证");
            titleRightText.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        // The real-name button uses the same throttled handler as every other view bound in
        // initViews.
        bindClick(realNameButton);
    }

    /**
     * Rxbinding点击事件
     * @param view
     */
    private void bindClick(View view) {
        // throttleFirst passes the first click and drops any further clicks on the same view for
        // the next 2 seconds. A quick double tap therefore sends one request, not two.
        RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // One Consumer per bound view, so the switch on the view id picks the action for
                // that view.
                switch (view.getId()) {
                    case R.id.click_proticol:
                        Intent intent = new Intent(PersonInfoActivity.this, StaticWebActivity.class);
                        intent.putExtra("url", ApiConfig.PROTOCOL_URL);
                        intent.putExtra("title", "注册协议");
                        startActivity(intent);
                        break;
                    case R.id.person_info_yuyin:
                        // The voice path checks the number's format with validatePhone before
                        // calling. The SMS path below only checks that the field is not empty.
                        phone = phoneEdit.getText().toString().trim();
                        phoneCheckResult = ValidationUtils.validatePhone(phone);
                        if (!"OK".equals(phoneCheckResult)) {
                            ToastUtils.showToast(PersonInfoActivity.this, phoneCheckResult);
                            break;
                        }
                        VoiceVerifyCodeApi voiceVerifyCodeApi = new VoiceVerifyCodeApi(PersonInfoActivity.this);
                        voiceVerifyCodeApi.requestVoiceVerifyCode(PersonInfoActivity.this, phone, sendType);
                        // On success the user only gets a toast saying to expect a call. Unlike
                        // the SMS path, this does not start the resend countdown.
                        voiceVerifyCodeApi.execute(new BaseApiCallback<StringResponse>(PersonInfoActivity.this) {
                            @Override
                            public void onLogicSuccess(StringResponse response) {
                                super.onLogicSuccess(response);
                                ToastUtils.showToast(PersonInfoActivity.this, "稍后会有电话呼入，请留意接听");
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

                            @Override
                            public void onLogicFailure(String s, String s1) {
                                super.onLogicFailure(s, s1);
                                ToastUtils.showToast(PersonInfoActivity.this, s1);
                            }
                        });

                        break;
                    case R.id.title_back:
                        finish();
                        break;
                    case R.id.title_right_text:
                        // Name and email must not be empty after trimming. An empty value shows a
                        // toast and the break skips the request.
                        if (modifyType.equals("modify_name")) {
                            if (TextUtils.isEmpty(infoEdit.getText().toString().trim())) {
                                ToastUtils.showToast(PersonInfoActivity.this, "请输入用户名！");
                                break;
                            }
                        } else if (modifyType.equals("email")) {
                            if (TextUtils.isEmpty(infoEdit.getText().toString().trim())) {
                                ToastUtils.showToast(PersonInfoActivity.this, "请输入邮箱！");
                                break;
                            }
                        }
                        modifyInfo(infoEdit.getText().toString().trim());
                        break;
                    case R.id.person_btn_get_code:
                        // Only an empty check happens here. requestCode then resets the countdown
                        // and sends the request with this number.
                        phone = phoneEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtils.showToast(PersonInfoActivity.this, "请输入新手机号");
                            break;
                        }
                        requestCode();
                        break;
                    case R.id.btnPersonPhone:
                        // The password is checked before the code, so when both are empty only the
                        // password toast appears.
                        verifyCode = codeEdit.getText().toString().trim();
                        loginPassword = passwordEdit.getPwd();
                        if(TextUtils.isEmpty(loginPassword)) {
                            ToastUtils.showToast(PersonInfoActivity.this, "请输入登录密码");
                            break;
                        }
                        if(TextUtils.isEmpty(verifyCode)) {
                            ToastUtils.showToast(PersonInfoActivity.this, "请输入验证码");
                            break;
                        }
                        // Sends the number stored in phone by the last code request, not whatever
                        // the phone field holds now.
                        modifyPhone(verifyCode, loginPassword);
                        break;
                    case R.id.real_name_scan:
                        Intent intent2 = new Intent(PersonInfoActivity.this, ScanActivity.class);
                        intent2.putExtra("code", 1);
                        // Request code 1 matches the check in onActivityResult, which copies the
                        // scanned name and ID number into the real-name fields.
                        startActivityForResult(intent2, 1);
                        break;
                    case R.id.btnRealName:
                        final String realName = realNameEdit.getText().toString().trim();
                        final String idCard = idCardEdit.getText().toString().trim();
                        // The ID is checked up front, but the name check runs first. With both
                        // invalid, the user sees the name toast.
                        String checkResult = ValidationUtils.validateIdCard(idCard);

                        if ("".equals(realName)) {
                            ToastUtils.showToast(PersonInfoActivity.this, "请输入您的真实姓名");
                            break;
                        }
                        if (!"OK".equals(checkResult)) {
                            ToastUtils.showToast(PersonInfoActivity.this, checkResult);
                            break;
                        }
                        // Nothing is sent until the user confirms the name and ID in the dialog.
                        // onConfirm starts the request and then closes the dialog.
                        final RealNameDialog realNameDialog = new RealNameDialog(PersonInfoActivity.this);
                        realNameDialog.setName(realName);
                        realNameDialog.setIdCard(idCard);
                        realNameDialog.setCallback(new RealNameDialog.RealNameCallback() {
                            @Override
                            public void onConfirm() {
                                verifyRealName(realName, idCard);
                                realNameDialog.dismissIfShowing();
                            }
                        });
                        realNameDialog.show();

                        break;
                }
            }
        });
    }

    /**
     * Maps the form to the server field name: "modify_name" becomes "userName" and "email" stays
     * "email". The trimmed text is sent as the value.
     */
    private void modifyInfo(String info) {
        String field = null;
        if (modifyType.equals("modify_name")) {
            field = "userName";
        } else if (modifyType.equals("email")) {
            field = "email";
        }
        ModifyUserInfoRequest modifyUserInfoRequest = new ModifyUserInfoRequest(PersonInfoActivity.this);
        modifyUserInfoRequest.requestField(PersonInfoActivity.this, field, info);
        modifyUserInfoRequest.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse stringResponse) {
                super.onLogicSuccess(stringResponse);
                ToastUtils.showToast(PersonInfoActivity.this, "修改成功");
                Intent intent = new Intent();
                intent.putExtra("type", modifyType);
                // The result carries the field's untrimmed text, while the request carried the
                // trimmed value.
                intent.putExtra("info", infoEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLogicFailure(String s, String s1) {
                super.onLogicFailure(s, s1);
                ToastUtils.showToast(PersonInfoActivity.this, s1);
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
        });
    }

    /**
     * Sends sendType, the stored phone, the typed code and the login password in one request. On
     * success the new number goes back to the caller as "info".
     */
    private void modifyPhone(String verifyCode, String loginPassword) {
        ModifyUserInfoRequest modifyPhoneRequest = new ModifyUserInfoRequest(PersonInfoActivity.this);
        modifyPhoneRequest.requestCodePassword(PersonInfoActivity.this, sendType, phone, verifyCode, loginPassword);
        modifyPhoneRequest.execute(new BaseApiCallback<StringResponse>(this){
            @Override
            public void onLogicSuccess(StringResponse stringResponse) {
                super.onLogicSuccess(stringResponse);
                ToastUtils.showToast(PersonInfoActivity.this, "修改成功");
                Intent intent = new Intent();
                intent.putExtra("type", modifyType);
                intent.putExtra("info", phone);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLogicFailure(String s, String s1) {
                super.onLogicFailure(s, s1);
                ToastUtils.showToast(PersonInfoActivity.this, s1);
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
        });
    }

    /**
     *  点击获取验证码
     */
    private void requestCode() {
        // Records the send time and moves focus to the code field, resets the countdown to 60,
        // then sends. The button starts counting down only after the server reports success.
        onReset();
        countdownSeconds = 60;
        sendVerifyCode();
    }

    /**
     * Only forwards to recordSendTime.
     */
    public void onReset() {
        recordSendTime();
    }

    public void recordSendTime() {
        // Stores the time of the latest code request in lastSendTime, then focuses the code input
        // so the user can type as soon as the SMS arrives.
        lastSendTime = System.currentTimeMillis();
        focusCodeInput();
    }

    public void focusCodeInput() {
        codeEdit.requestFocus();
    }

    private void sendVerifyCode() {
        VerifyCodeApi verifyCodeApi = new VerifyCodeApi(PersonInfoActivity.this);
        verifyCodeApi.requestVerifyCode(PersonInfoActivity.this, phone, sendType);
        verifyCodeApi.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse stringResponse) {
                super.onLogicSuccess(stringResponse);
                // Message 0 with no delay makes countdownHandler run at once, starting the
                // one-second loop below.
                countdownHandler.sendEmptyMessage(0);
                ToastUtils.showToast(PersonInfoActivity.this, "验证码获取成功");
            }

            @Override
            public void onLogicFailure(String s, String s1) {
                super.onLogicFailure(s, s1);
                ToastUtils.showToast(PersonInfoActivity.this, s1);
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
        });
    }

    /**
     * 实名认证网络请求
     * @param realName
     * @param idCard
     */
    private void verifyRealName(String realName, String idCard) {
        RealCheckRequest realCheckRequest = new RealCheckRequest(PersonInfoActivity.this);
        realCheckRequest.request(PersonInfoActivity.this, realName, idCard);
        realCheckRequest.execute(new BaseApiCallback<StringResponse>(this) {

            @Override
            public void onLogicSuccess(StringResponse stringResponse) {
                super.onLogicSuccess(stringResponse);
                ToastUtils.showToast(PersonInfoActivity.this, "实名认证成功");
                // The result carries the type "modify_realname", the name, the ID and info "1".
                // The same data is written into loginInfo and saved through UserInfoPrefs, so
                // later reads see the account as verified.
                Intent intent = new Intent();
                intent.putExtra("type", "modify_realname");
                intent.putExtra("userName", realName);
                intent.putExtra("idCard",idCard);
                intent.putExtra("info","1");
                loginInfo.setIsRealCheck(1);
                loginInfo.setUserName(realName);
                loginInfo.setIdNumber(idCard);
                UserInfoPrefs.getInstance(PersonInfoActivity.this).updateLoginInfo(loginInfo);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLogicFailure(String s, String s1) {
                super.onLogicFailure(s, s1);
                ToastUtils.showToast(PersonInfoActivity.this, s1);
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
        });
    }

    /**
     * Each message takes one second off and schedules the next. From 60 the first run shows
     * "59秒后重新发送", and the run at 2 shows "1秒后重新发送". The next run finds 1, sets it back to 60,
     * re-enables the button as "重新获取" and stops the loop, about 59 seconds after the first run.
     */
    private Handler countdownHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // While counting, the button stays disabled so a second code cannot be requested
            // during the countdown.
            if(countdownSeconds > 1) {
                countdownSeconds--;
                getCodeButton.setEnabled(false);
                getCodeButton.setBackgroundColor(getResources().getColor(R.color.get_code_btn_send));
                getCodeButton.setText(countdownSeconds + "秒后重新发送");
                countdownHandler.sendEmptyMessageDelayed(0,1000);
            } else {
                countdownSeconds = 60;
                getCodeButton.setEnabled(true);
                getCodeButton.setBackgroundColor(getResources().getColor(R.color.get_code_btn_narmal));
                getCodeButton.setText("重新获取");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is filled when the scan screen is cancelled or returns no data.
        if(resultCode != RESULT_OK || data == null) {
            return;
        }
        if(requestCode == 1) {
            // The scan screen returns a serialized ShenFen under the "shenFen" key. Its name and
            // number go into the editable real-name fields for the user to check before
            // submitting.
            ShenFen mShenFen = (ShenFen) data.getSerializableExtra("shenFen");
            realNameEdit.setText(mShenFen.getName());
            idCardEdit.setText(mShenFen.getNum());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells PageTracker this screen is in front again on every resume, not only on first
        // creation.
        PageTracker.onPageResume(this);
    }
}
