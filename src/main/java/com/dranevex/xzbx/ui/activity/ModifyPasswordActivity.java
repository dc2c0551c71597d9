/*
 * Lets a user change their account password. Taps on the submit and back views share one throttled
 * handler. On submit, the handler reads the three password fields and checks them locally,
 * stopping at the first problem with a toast. If all checks pass, it sends a modify-password
 * request and shows a loading dialog while the request runs. On success it stores the stored
 * username with the new password in UserInfoPrefs and closes the screen.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.ModifyPasswordRequest;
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

public class ModifyPasswordActivity extends BaseActivity {
	private Button submitButton;
	private PasswordEditText oldPasswordEdit;
	private PasswordEditText newPasswordEdit;
	private PasswordEditText rePasswordEdit;
	private TextView titleText;
	private TextView titleRightText;
	private ImageView backButton;

	/**
	 * These six fields are overwritten on every throttled click, including back-button clicks, so
	 * they only hold the values from the latest tap.
	 */
	private String oldPassword;
	private String newPassword;
	private String rePassword;
	private String oldPasswordCheck;
	private String rePasswordCheck;
	private String newPasswordCheck;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		// Must follow setContentView, because the findViewById lookups below need the inflated
		// layout.
		onReset();
		
	}

	private void onReset() {
		submitButton = (Button) findViewById(R.id.btnModifyPwd);
		oldPasswordEdit = (PasswordEditText) findViewById(R.id.modify_et_old_pwd);
		oldPasswordEdit.setEtHint("请输入旧密码");
		oldPasswordEdit.setIvLock(false);

		newPasswordEdit = (PasswordEditText) findViewById(R.id.modify_et_new_pwd);
		newPasswordEdit.setEtHint("请输入6-20位字符");
		newPasswordEdit.setIvLock(false);

		rePasswordEdit = (PasswordEditText) findViewById(R.id.modify_et_re_pwd);
		rePasswordEdit.setEtHint("请再次输入新密码");
		rePasswordEdit.setIvLock(false);
		
		titleText = (TextView) findViewById(R.id.title_text);
		titleRightText = (TextView) findViewById(R.id.title_right_text);
		backButton=(ImageView) findViewById(R.id.title_back);
		
		titleText.setText("修改密码");
		titleRightText.setVisibility(View.GONE);
		
		// Both views get the same handler; it tells them apart by view id.
		bindClickListeners(submitButton);
		bindClickListeners(backButton);
	}

	/**
     * 绑定控件点击监听
     */
    private void bindClickListeners(View view) {
        // throttleFirst passes the first click and drops any further clicks in the next two
        // seconds, so a quick double tap sends only one request.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                oldPassword = oldPasswordEdit.getPwd();
                newPassword = newPasswordEdit.getPwd();
                rePassword = rePasswordEdit.getPwd();

                // checkPassword returns "OK" on success; any other return is shown to the user as
                // the error text.
                newPasswordCheck = ValidationUtils.checkPassword(newPassword);
                rePasswordCheck = ValidationUtils.checkPassword(rePassword);

                switch (view.getId()) {
                    case R.id.btnModifyPwd:
                        // The checks run in order and only the first failure is reported. For
                        // example, with old password "abc" and new and repeat passwords that both
                        // pass checkPassword but differ, only the mismatch toast appears.
                        if ("".equals(oldPassword)) {
                            ToastUtils.showToast(ModifyPasswordActivity.this, "请输入旧密码");
                        } else if (!"OK".equals(newPasswordCheck)) {
                            ToastUtils.showToast(ModifyPasswordActivity.this, newPasswordCheck);
                        } else if (!"OK".equals(rePasswordCheck)) {
                            ToastUtils.showToast(ModifyPasswordActivity.this, rePasswordCheck);
                        } else if (!newPassword.equals(rePassword)) {
                            ToastUtils.showToast(ModifyPasswordActivity.this, "两次密码不一致");
                        } else {
                            changePassword(oldPassword, newPassword);
                        }
                        break;
                        
                    case R.id.title_back:
                    	finish();
                    	break;

                    default:
                        break;
                }
            }
        });
    }

	/**
	 * 修改密码
	 */
	private void changePassword(String oldPwd, final String newPwd) {
		// The password parameters are set before execute, so the request carries them when it
		// runs.
		ModifyPasswordRequest mPwdRequest = new ModifyPasswordRequest(this);
		mPwdRequest.modifyPassword(this, oldPwd, newPwd);
		mPwdRequest.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                onChangeSuccess(response);
            }

			@Override
			public void onLogicStart() {
				super.onLogicStart();
				// customDialog is not declared here and is used as inherited; it is shown at start
				// and hidden at finish so the spinner covers the whole request.
				customDialog.showLoading();
			}

			@Override
			public void onLogicFinish() {
				super.onLogicFinish();
				customDialog.hideLoading();
			}

			// This is not an override, so onLogicSuccess delegates to it. It calls
			// super.onLogicSuccess so that the base callback handling still runs.
			public void onChangeSuccess(StringResponse result) {
                super.onLogicSuccess(result);
                ToastUtils.showToast(ModifyPasswordActivity.this, "密码修改成功");
                // Keeps the current stored username and replaces only the password with the
                // captured newPwd, so the saved credentials match the password just sent.
                UserInfoPrefs.getInstance(ModifyPasswordActivity.this).saveCredentials(UserInfoPrefs.getInstance(ModifyPasswordActivity.this).getUsername(), newPwd);
                finish();
			}

            @Override
            public void onLogicFailure(String msgCode, String msg) {
                super.onLogicFailure(msgCode, msg);
                // Shows the failure message from the callback; the screen stays open so the user
                // can try again.
                ToastUtils.showToast(ModifyPasswordActivity.this, msg);
            }
        });
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this page to PageTracker every time it comes back to the foreground.
		PageTracker.onPageResume((Context) this);
	}
}
