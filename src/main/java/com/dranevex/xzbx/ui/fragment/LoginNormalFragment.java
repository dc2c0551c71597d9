/*
 * Runs the password login page: a click handler checks the phone number and the password, then
 * sends a LoginRequest with no SMS code, image code or openId. On success, the result goes to the
 * host LoginNewActivity along with the phone and the password. When the failure code is "2002",
 * the host is asked to show the WeChat login page; any other failure shows the server message.
 * Other clicks open WeChat login, the forgot-password screen, or the host's onReset.
 */
package com.dranevex.xzbx.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.DoRegistBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.net.api.LoginRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.ForgetPasswordActivity;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.fragment.callback.LoginCallback;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.JsonUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.ValidationUtils;
import com.dranevex.xzbx.view.ClearEditText;
import com.dranevex.xzbx.view.PasswordEditText;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Listens to the username field so that clearing the number also clears the password.
 */
public class LoginNormalFragment extends BaseFragment implements ClearEditText.ClearTextListener {

    private View rootView;
    private Button loginButton;
    private ClearEditText usernameEdit;
    private PasswordEditText passwordEdit;
    private TextView forgetPasswordView;
    private ImageView wechatIcon;
    private View registView;
    private LoginCallback listener;

    /**
     * listener is set only when the host implements LoginCallback. Otherwise it stays null and
     * WeChat clicks are ignored.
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

    public static LoginNormalFragment newInstance(Bundle bundle) {
        LoginNormalFragment fragment = new LoginNormalFragment();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login_normal, container, false);
        return rootView;
    }

    /**
     * initViews looks up views on the rootView that onCreateView inflated, so it has to run after
     * onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        loginButton = (Button) rootView.findViewById(R.id.fragment_login_normal_button);
        usernameEdit = (ClearEditText) rootView.findViewById(R.id.fragment_login_normal_username);
        passwordEdit = (PasswordEditText) rootView.findViewById(R.id.fragment_login_normal_password);
        forgetPasswordView = (TextView) rootView.findViewById(R.id.fragment_login_normal_forget_passwd);
        registView = rootView.findViewById(R.id.fragment_login_normal_regist);
        wechatIcon = (ImageView) rootView.findViewById(R.id.fragment_login_normal_wechat);
        usernameEdit.setClearTextLisonner(this);

        bindClickListeners(loginButton);
        bindClickListeners(registView);
        bindClickListeners(wechatIcon);
        bindClickListeners(forgetPasswordView);
    }

    /**
     * Each view is throttled on its own: the first click passes and further clicks within 2
     * seconds are dropped. One subscriber then picks the action by view id.
     */
    private void bindClickListeners(final View view) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()){
                    case R.id.fragment_login_normal_button:
                        String phone = usernameEdit.getText().toString().trim();
                        String password = passwordEdit.getPwd();
                        // The phone number is checked before the password. Any result other than
                        // "OK" is shown as the error message.
                        String checkResult = ValidationUtils.checkPhone(phone);
                        if (!"OK".equals(checkResult)) {
                            ToastUtils.show(MyApplication.getInstance(), checkResult);
                        } else {
                            // Only an empty password is rejected. The value from getPwd is not
                            // trimmed here.
                            if ("".equals(password)) {
                                ToastUtils.show(MyApplication.getInstance(), "请输入密码");
                            } else {
                                // Password login sends empty SMS code, image code and openId, with
                                // null extras.
                                requestLogin(phone, password, "","", "",null);

                            }
                        }
                        break;
                    case  R.id.fragment_login_normal_wechat:
                        if (listener != null) {
                            listener.onWechatLogin();
                        }
                        break;
                    case R.id.fragment_login_normal_forget_passwd:
                        Intent intent = new Intent(getContext(), ForgetPasswordActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.fragment_login_normal_regist:
                        ((LoginNewActivity)activity).onReset();
                        break;
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(getContext());
        // The saved username fills the field only while it is empty, so text the user typed is
        // kept.
        if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
            if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUsername())) {
                usernameEdit.setText(UserInfoPrefs.getInstance(getContext()).getUsername());
            }
        }
    }

    @Override
    public void onClear() {
        // Clearing the username also clears the password, so a password cannot be left behind for
        // a different account.
        passwordEdit.setText("");
    }

    /**
     * Losing focus on the username does nothing on this page.
     */
    @Override
    public void onFocusLost() {

    }

    /**
     * The loading dialog covers the request. phone, password, openId and extras are final so the
     * callback can use them after the request returns.
     */
    private void requestLogin(final String phone, final String password, String smscode, String imgCode, final String openId, final Map<String, String> extras) {
        LoginRequest request = new LoginRequest(getContext());
        // Null extras are sent as null. Any other map is turned into JSON first.
        request.login(this, phone, password, smscode, imgCode, openId, extras == null ? null : JsonUtils.toJson(extras, Map.class));
        request.execute(new BaseApiCallback<DoRegistBeanResponse>(getContext()) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
                LoginNormalFragment.this.loadingDialog.show();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                LoginNormalFragment.this.loadingDialog.dismiss();
            }

            @Override
            public void onLogicSuccess(DoRegistBeanResponse response) {
                onLoginSuccess(response);

            }

            // Called from onLogicSuccess. The host gets the LoginInfo together with the phone and
            // the password that were sent.
            public void onLoginSuccess(DoRegistBeanResponse response) {
                super.onLogicSuccess(response);
                LoginInfo info = response.getData();
                ((LoginNewActivity)LoginNormalFragment.this.activity).onLoginSuccess(info, phone, password, openId);
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                // Failure code "2002" does not show a toast. It passes the extras sent with this
                // request, null from the login click, to the host's showWechatLoginFragment.
                if ("2002".equals(code)) {
                    ((LoginNewActivity)LoginNormalFragment.this.activity).showWechatLoginFragment(extras);
                } else {
                    ToastUtils.show(MyApplication.getInstance(), msg);
                }
            }
        });
    }
}
