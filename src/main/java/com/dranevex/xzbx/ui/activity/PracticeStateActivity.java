/*
 * Shows the status of a certification submission, with the view chosen by the "code" extra. A
 * value of 1 shows the in-review layout on a blue title bar. A value of 3 shows the failed layout
 * on a red bar and fetches user details to fill in the failure message and date. Other values
 * leave the layouts as the XML defines them. An optional "cerActivityUrl" extra controls a detail
 * button that opens a web page, and the failure layout leads back to PracticeActivity's entry
 * form. All four clickable views share one handler throttled to one click per two seconds.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.DoRegistBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.net.api.GetUserDetailRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.PhoneActionHelper;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 登记执业证状态
 */
public class PracticeStateActivity extends BaseActivity {
    /**
     * 1 means in review and 3 means failed; the value is 0 when the extra is absent.
     */
    private int code;
    private TextView titleText, titleRightText, failReason1Text, failReason2Text, okTimeText, doingNumberText;
    private ImageView backImage, stateImage;
    private View titleLayout, doingLayout, failLayout, okLayout, doingCallView;
    private Button failButton, doingButton;
    /**
     * Null when the caller didn't pass it, which hides the detail button and makes its click do
     * nothing.
     */
    private String certificateUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_state);
        code = getIntent().getIntExtra("code", 0);
        certificateUrl = getIntent().getStringExtra("cerActivityUrl");
        // onReset binds the views that showStateView uses, so it must run first.
        onReset();
        showStateView();
        // Only the failed state fetches details, because only that layout shows the failure reason
        // and update date.
        if (code == 3) {
            loadRegistInfo();
        }
    }

    private void onReset() {
        titleText = (TextView) findViewById(R.id.title_text);
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        doingButton = (Button) findViewById(R.id.practice_doing_button);
        failReason1Text = (TextView) findViewById(R.id.practice_fail_reason1);
        failReason2Text = (TextView) findViewById(R.id.practice_fail_reason2);
        okTimeText = (TextView) findViewById(R.id.practice_ok_time);
        doingNumberText = (TextView) findViewById(R.id.practice_doing_number);
        backImage = (ImageView) findViewById(R.id.title_back);
        stateImage = (ImageView) findViewById(R.id.practice_state_iv);
        titleLayout = findViewById(R.id.title_rl);
        doingLayout = findViewById(R.id.practice_ll_doing);
        failLayout = findViewById(R.id.practice_ll_fail);
        okLayout = findViewById(R.id.practice_ll_ok);
        doingCallView = findViewById(R.id.practice_doing_call);
        failButton = (Button) findViewById(R.id.btnPracticeFail);
        bindClick(backImage);
        bindClick(failButton);
        bindClick(doingCallView);
        bindClick(doingButton);
        // The detail button is shown only when a certificate URL was passed in.
        if (TextUtils.isEmpty(certificateUrl)) {
            doingButton.setVisibility(View.GONE);
        } else {
            doingButton.setVisibility(View.VISIBLE);
        }
    }

    private void showStateView() {
        titleText.setText("登记执业证");
        titleRightText.setVisibility(View.GONE);

        // Colors are opaque ARGB values. No branch here makes okLayout visible, and for codes
        // other than 1 and 3 the visibilities stay as the layout file sets them.
        if (code == 1) {
            titleLayout.setBackgroundColor(0xFF51A6FF);
            doingLayout.setVisibility(View.VISIBLE);
            okLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            stateImage.setImageResource(R.mipmap.practice_doing);
        } else if (code == 3) {
            titleLayout.setBackgroundColor(0xFFFF393A);
            doingLayout.setVisibility(View.GONE);
            okLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            stateImage.setImageResource(R.mipmap.practice_fail);
        }
    }

    private void bindClick(final View view) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.title_back:
                        finish();
                        break;
                    case R.id.btnPracticeFail:
                        // Opens PracticeActivity in entry mode (code 0) and finishes this screen,
                        // so going back from the form does not return to the failure view.
                        Intent intent = new Intent(PracticeStateActivity.this, PracticeActivity.class);
                        intent.putExtra("code", 0);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.practice_doing_call:
                        // Dials only when the trimmed number text is non-empty; nothing in this
                        // file sets that text.
                        if (!TextUtils.isEmpty(doingNumberText.getText().toString().trim())) {
                            PhoneActionHelper.call(PracticeStateActivity.this, doingNumberText.getText().toString().trim());
                        }
                        break;
                    case R.id.practice_doing_button:
                        // Opens the certificate URL in a web page with code 1 and the title "详情";
                        // the empty check repeats the visibility rule in case the click still
                        // arrives.
                        if (!TextUtils.isEmpty(certificateUrl)) {
                            Intent intent2 = new Intent(getContext(), StaticWebActivity.class);
                            intent2.putExtra("url", certificateUrl);
                            intent2.putExtra("code", 1);
                            intent2.putExtra("title", "详情");
                            getContext().startActivity(intent2);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Fetches the current user's details and, on success, uses the returned login info for the
     * failure layout.
     */
    private void loadRegistInfo() {
        GetUserDetailRequest request = new GetUserDetailRequest(this);
        request.fetch(this);
        request.execute(new BaseApiCallback<DoRegistBeanResponse>(this) {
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
            public void onLogicSuccess(DoRegistBeanResponse baseResponse) {
                handleSuccess(baseResponse);
            }

            public void handleSuccess(DoRegistBeanResponse result) {
                super.onLogicSuccess(result);
                // Non-null data replaces the stored login info and fills the failure reason and
                // update date; null data leaves both the stored info and the texts unchanged.
                LoginInfo loginInfo = result.getData();
                if (loginInfo != null) {
                    UserInfoPrefs.getInstance(PracticeStateActivity.this).updateLoginInfo(loginInfo);
                    failReason1Text.setText(loginInfo.getHasPracticeMsg());
                    failReason2Text.setText(loginInfo.getCertiUpdateDate());
                }
            }

            @Override
            public void onLogicFailure(String retCode, String message) {
                // Unlike the success path, this override doesn't call the base handler; it shows
                // the server message in a toast.
                ToastUtils.show(PracticeStateActivity.this, message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }
}
