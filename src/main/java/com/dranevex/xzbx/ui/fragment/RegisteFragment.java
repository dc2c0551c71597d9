/*
 * Runs a registration form with a username, an SMS code and a password, plus buttons to send a
 * text code, request a voice code, register, and open the agreement page. All four clickable views
 * share one throttled handler that switches on the view id. Sending a text code validates the
 * username, moves focus and the keyboard to the code field, then requests the code; only on
 * success does countdownHandler start a 60-second lockout on the button. Registering checks the
 * username, that a code was entered and the password locally, then sends them; on success it hands
 * the login data to the host, which must be a LoginNewActivity. Every code request and the
 * registration send the same verifyType.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Context;
import android.content.Intent;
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

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.DoRegistBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.RegisterRequest;
import com.dranevex.xzbx.net.api.VerifyCodeApi;
import com.dranevex.xzbx.net.api.VoiceVerifyCodeApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.ValidationUtils;
import com.dranevex.xzbx.view.ClearEditText;
import com.dranevex.xzbx.view.PasswordEditText;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Implements ClearTextListener so that events from the username field reach onClear and
 * onFocusLost.
 */
public class RegisteFragment extends BaseFragment implements ClearEditText.ClearTextListener {

  private View rootView;

  private ClearEditText usernameEdit;

  private Button getCodeButton;

  private EditText codeEdit;

  private PasswordEditText passwordEdit;

  private Button registerButton;

  private View voiceButton;

  /**
   * Seconds left before another text code may be requested; set to 60 before each request and
   * again when the countdown ends.
   */
  private int countdown = 60;

  /**
   * Never reassigned in this class, so every request sends "0".
   */
  private String verifyType = "0"; // 验证码使用类型

  /**
   * Set from the input by the code and voice buttons; requestSmsCode reads this field, so it must
   * be filled before startCodeSend runs.
   */
  private String username;

  private String usernameCheckResult; // 用户名校验结果，OK表示通过

  public static RegisteFragment newInstance(Bundle bundle) {
    RegisteFragment fragment = new RegisteFragment();
    // Copies the caller's bundle so the caller's later changes do not reach this fragment's
    // arguments.
    fragment.setArguments(new Bundle(bundle));
    return fragment;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_regist, container, false);
    return rootView;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initViews();
  }

  private void initViews() {
    registerButton = (Button) rootView.findViewById(R.id.fragment_regist_button);
    voiceButton = rootView.findViewById(R.id.fragment_regist_yuyin);
    getCodeButton = (Button) rootView.findViewById(R.id.fragment_regist_get_code);
    codeEdit = (EditText) rootView.findViewById(R.id.fragment_regist_code);
    usernameEdit = (ClearEditText) rootView.findViewById(R.id.fragment_regist_username);
    passwordEdit = (PasswordEditText) rootView.findViewById(R.id.fragment_regist_passwd);
    passwordEdit.setEtHint("密码需6-20位数字和字母组合");
    // Registers this fragment for the username field's clear events; onClear then empties the
    // password as well.
    usernameEdit.setClearTextLisonner(this);

    bindClickListeners(rootView.findViewById(R.id.fragment_regist_h5Ly));

    bindClickListeners(registerButton);
    bindClickListeners(voiceButton);
    bindClickListeners(getCodeButton);
  }

  /**
   * Makes one throttled subscription per view: throttleFirst accepts the first tap and ignores
   * further taps for 2 seconds, so a quick double tap sends one request. The switch on the view id
   * picks the action.
   */
  private void bindClickListeners(View view) {
    RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
      @Override public void accept(Object o) throws Exception {
        switch (view.getId()) {
          case R.id.fragment_regist_button:
            // The checks run in order and stop at the first failure: username, then a non-empty
            // code, then password. ValidationUtils returns "OK" on a pass; any other result is
            // shown to the user as the toast text.
            String account = usernameEdit.getText().toString().trim();
            String accountCheckResult = ValidationUtils.checkUsername(account);
            if ("OK".equals(accountCheckResult)) {
              if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                ToastUtils.show(MyApplication.getInstance(), "请输入短信验证码");
              } else {
                String pwdResult = ValidationUtils.checkPassword(passwordEdit.getPwd());
                if ("OK".equals(pwdResult)) {
                  register(account, codeEdit.getText().toString().trim(), passwordEdit.getPwd());
                } else {
                  ToastUtils.show(MyApplication.getInstance(), pwdResult);
                }
              }
            } else {
              ToastUtils.show(MyApplication.getInstance(), accountCheckResult);
            }
            break;
          case R.id.fragment_regist_get_code:
            // Stores the username and its check result in fields, so requestSmsCode sends the same
            // value that was just validated.
            username = usernameEdit.getText().toString().trim();
            usernameCheckResult = ValidationUtils.checkUsername(username);
            if ("OK".equals(usernameCheckResult)) {
              startCodeSend();
            } else {
              ToastUtils.show(MyApplication.getInstance(), usernameCheckResult);
            }
            break;
          case R.id.fragment_regist_yuyin:
            username = usernameEdit.getText().toString().trim();
            usernameCheckResult = ValidationUtils.checkUsername(username);
            if ("OK".equals(usernameCheckResult)) {
              // A voice code request does not start the countdown; on success it only tells the
              // user to expect a call.
              VoiceVerifyCodeApi apiRequest = new VoiceVerifyCodeApi(getContext());
              apiRequest.requestVoiceVerifyCode(RegisteFragment.this, username, verifyType);
              apiRequest.execute(new BaseApiCallback<StringResponse>(getContext()) {
                @Override public void onLogicSuccess(StringResponse response) {
                  handleResponse(response);
                }

                @Override public void onLogicStart() {
                  super.onLogicStart();
                  // The base class's loading dialog stays up from start to finish of the request.
                  RegisteFragment.this.loadingDialog.show();
                }

                @Override public void onLogicFinish() {
                  super.onLogicFinish();
                  RegisteFragment.this.loadingDialog.dismiss();
                }

                @Override
                public void onLogicFailure(String code, String message) {
                  super.onLogicFailure(code, message);
                  ToastUtils.show(MyApplication.getInstance(), message);
                }

                public void handleResponse(StringResponse response) {
                  super.onLogicSuccess(response);
                  ToastUtils.show(MyApplication.getInstance(), "稍后会有电话呼入，请留意接听");
                }
              });
            } else {
              ToastUtils.show(MyApplication.getInstance(), usernameCheckResult);
            }
            break;
          case R.id.fragment_regist_h5Ly:
            // Opens the registration agreement in the in-app web page.
            Intent intent = new Intent(getContext(), StaticWebActivity.class);
            intent.putExtra("url", ApiConfig.REGIST_AGREEMENT_URL);
            intent.putExtra("title", "注册协议");
            startActivity(intent);
            break;
        }
      }
    });
  }

  /**
   * Moves focus and the keyboard to the code field before the request, and resets the countdown so
   * the lockout always starts from 60.
   */
  private void startCodeSend() {
    prepareCodeInput();
    countdown = 60;
    requestSmsCode();
  }

  private void prepareCodeInput() {
    focusCodeChain();
  }

  private void focusCodeChain() {
    focusCodeField();
  }

  private void focusCodeField() {
    codeEdit.requestFocus();
    showKeyboard();
  }

  /**
   * Shows the keyboard for the view that now holds focus, which is codeEdit after requestFocus;
   * the window mode also keeps the keyboard shown whenever the window gains focus.
   */
  private void showKeyboard() {
    View view = getActivity().getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
    getActivity().getWindow().setSoftInputMode(WindowManager
        .LayoutParams
        .SOFT_INPUT_STATE_ALWAYS_VISIBLE);
  }

  /**
   * account and password are final because the success callback passes them on to the host.
   */
  private void register(final String account, String code, final String password) {
    RegisterRequest apiRequest = new RegisterRequest(getContext());
    apiRequest.register(this, account, code, password, verifyType);
    apiRequest.execute(new BaseApiCallback<DoRegistBeanResponse>(getContext()) {
      @Override public void onLogicSuccess(DoRegistBeanResponse response) {
        handleResponse(response);
      }

      @Override public void onLogicStart() {
        super.onLogicStart();
        RegisteFragment.this.loadingDialog.show();
      }

      @Override public void onLogicFinish() {
        super.onLogicFinish();
        RegisteFragment.this.loadingDialog.dismiss();
      }

      @Override public void onLogicFailure(String code, String message) {
        super.onLogicFailure(code, message);
        ToastUtils.show(MyApplication.getInstance(), message);
      }

      public void handleResponse(DoRegistBeanResponse response) {
        super.onLogicSuccess(response);

        // Hands the server's login data, the typed account and the password to the host; the host
        // must be a LoginNewActivity for this cast to work.
        LoginInfo loginInfo = response.getData();
        ((LoginNewActivity) RegisteFragment.this.activity).onLoginSuccess(loginInfo, account, password, "");
      }
    });
  }

  /**
   * Sends the username stored by the code button together with verifyType.
   */
  private void requestSmsCode() {
    VerifyCodeApi apiRequest = new VerifyCodeApi(getContext());
    apiRequest.requestVerifyCode(RegisteFragment.this, username, verifyType);
    apiRequest.execute(new BaseApiCallback<StringResponse>(getContext()) {
      @Override public void onLogicSuccess(StringResponse response) {
        handleResponse(response);
      }

      @Override public void onLogicStart() {
        super.onLogicStart();
        RegisteFragment.this.loadingDialog.show();
      }

      @Override public void onLogicFinish() {
        super.onLogicFinish();
        RegisteFragment.this.loadingDialog.dismiss();
      }

      @Override public void onLogicFailure(String code, String message) {
        super.onLogicFailure(code, message);
        ToastUtils.show(MyApplication.getInstance(), message);
      }

      public void handleResponse(StringResponse response) {
        super.onLogicSuccess(response);

        // The countdown starts only after the server confirms. The first message runs at once and
        // turns 60 into 59.
        countdownHandler.sendEmptyMessage(0);
        ToastUtils.show(MyApplication.getInstance(), "获取验证码成功");
      }
    });
  }

  /**
   * Each message lowers countdown by one, shows it, and posts the next message one second later
   * while more than 1 remains. Once countdown is 1 it restores the button. From 60, the button
   * shows 59 down to 1 and is re-enabled about 59 seconds after the start.
   */
  private Handler countdownHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);

      // Stops once the fragment is no longer added, because getResources needs an attached
      // fragment; no further message is posted, so the chain ends here.
      if (!isAdded()) return;

      if (countdown > 1) {
        countdown -= 1;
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

  @Override public void onResume() {
    super.onResume();
    // Reports the page to PageTracker each time the fragment resumes.
    PageTracker.onResume(getContext());
  }

  @Override public void onClear() {
    // Clearing the username also empties the password, so no old password stays with a new account
    // name.
    passwordEdit.setText("");
  }

  /**
   * Required by ClearTextListener; losing focus triggers nothing here.
   */
  @Override public void onFocusLost() {

  }
}
