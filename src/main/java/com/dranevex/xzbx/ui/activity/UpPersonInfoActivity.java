/*
 * Lets the signed-in user edit one profile field, chosen by the "type" intent extra, in a single
 * text box and send it to the server. onCreate reads the type, then onReset sets up the box from
 * the LoginInfo cached in UserInfoPrefs: its keyboard, length cap, height, title, hint and
 * starting value. A throttled tap on the right title text checks the input. The company field is
 * then sent through ModifyUserInfoRequest and every other type through ModifyContactInfoRequest.
 * Only on server success does saveInfo write the value into the cached LoginInfo and the screen
 * close; on failure the server message is shown and the screen stays open.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.AbstractInfoBean;
import com.dranevex.xzbx.bean.ContactInfoBean;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.ModifyUserInfoRequest;
import com.dranevex.xzbx.net.api.ModifyContactInfoRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ValidationUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class UpPersonInfoActivity extends BaseActivity {
    private TextView titleText, messageText, rightText;
    private EditText etInput;

    /**
     * Set once in onCreate and read by onReset, the save click and saveInfo, so all three branch
     * on the same keys. A value matching no branch leaves the box with its layout defaults and
     * leaves title and hint null.
     */
    private String type;
    private String title;
    /**
     * Also used as the toast text when the user taps save with an empty box.
     */
    private String hint;
    /**
     * Snapshot used only to prefill the box; saveInfo reads its own fresh copy before writing.
     */
    private LoginInfo loginInfo;
    private View infoLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upperson_info);
        this.type = getIntent().getStringExtra("type");
        // Must come after setContentView, because onReset looks up views in that layout.
        onReset();
    }

    private void onReset() {
        // May be null, which is why every prefill below checks it first.
        loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        infoLayout = findViewById(R.id.person_et_infoLy);
        messageText = (TextView) findViewById(R.id.person_et_message);
        etInput = (EditText) findViewById(R.id.person_et_info);
        titleText = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.title_right_text);
        rightText.setText("保存");

        // Both views share one click handler that dispatches on view id.
        bindClicks(findViewById(R.id.title_back));
        bindClicks(rightText);

        // Stays 0 for the single-line contact fields. Any positive value turns on the bordered,
        // top-aligned style below and is shown as the limit. For example, userAbstract sets 200,
        // so the message reads the limit as 200.
        int maxInputLength = 0;

        // Phone keypad with an 11-character cap; the number format itself is only checked on save.
        if("mobile".equals(type)){
            etInput.setInputType(InputType.TYPE_CLASS_PHONE);
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            etInput.setSingleLine();
            title = "电话号码";
            hint = "请输入您的电话号码";
            if (loginInfo != null && loginInfo.getContactInfo() != null && !TextUtils.isEmpty(loginInfo.getContactInfo().getMobile())) {
                etInput.setText(loginInfo.getContactInfo().getMobile());
            }
        }else if("email".equals(type)){
            etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            etInput.setSingleLine();
            title = "电子邮箱";
            hint = "请输入您的电子邮箱";
            if (loginInfo != null && loginInfo.getContactInfo() != null && !TextUtils.isEmpty(loginInfo.getContactInfo().getEmail())) {
                etInput.setText(loginInfo.getContactInfo().getEmail());
            }
        }else if("qq".equals(type)){
            // Digits-only keyboard, capped at 15 characters.
            etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            etInput.setSingleLine();
            title = "QQ";
            hint = "请输入您的QQ";
            if (loginInfo != null && loginInfo.getContactInfo() != null && !TextUtils.isEmpty(loginInfo.getContactInfo().getQq())) {
                etInput.setText(loginInfo.getContactInfo().getQq());
            }
        }else if("wechat".equals(type)){
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            etInput.setSingleLine();
            title = "微信";
            hint = "请输入您的微信";
            if (loginInfo != null && loginInfo.getContactInfo() != null && !TextUtils.isEmpty(loginInfo.getContactInfo().getWechat())) {
                etInput.setText(loginInfo.getContactInfo().getWechat());
            }
        }else if("userTitle".equals(type)){
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            etInput.setSingleLine();
            title = "头衔";
            hint = "请输入您的头衔";
            if (loginInfo != null && loginInfo.getAbstractInfo() != null && !TextUtils.isEmpty(loginInfo.getAbstractInfo().getUserTitle())) {
                etInput.setText(loginInfo.getAbstractInfo().getUserTitle());
            }
        }else if("serviceMotto".equals(type)){
            // The three 60-character fields and the 200-character abstract get a taller box sized
            // from a dimension resource instead of a single line.
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
            ViewGroup.LayoutParams layoutParams = etInput.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.album_dp_200);
            etInput.setLayoutParams(layoutParams);
            title = "服务格言";
            hint = "请输入您的服务格言";
            maxInputLength = 60;
            if (loginInfo != null && loginInfo.getAbstractInfo() != null && !TextUtils.isEmpty(loginInfo.getAbstractInfo().getServiceMotto())) {
                etInput.setText(loginInfo.getAbstractInfo().getServiceMotto());
            }
        }else if("workTenet".equals(type)){
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
            ViewGroup.LayoutParams layoutParams = etInput.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.album_dp_200);
            etInput.setLayoutParams(layoutParams);
            title = "工作原则";
            hint = "请输入您的工作原则";
            maxInputLength = 60;
            if (loginInfo != null && loginInfo.getAbstractInfo() != null && !TextUtils.isEmpty(loginInfo.getAbstractInfo().getWorkTenet())) {
                etInput.setText(loginInfo.getAbstractInfo().getWorkTenet());
            }
        }else if("workWish".equals(type)){
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
            ViewGroup.LayoutParams layoutParams = etInput.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.album_dp_200);
            etInput.setLayoutParams(layoutParams);
            title = "工作愿景";
            hint = "请输入您的工作愿景";
            maxInputLength = 60;
            if (loginInfo != null && loginInfo.getAbstractInfo() != null && !TextUtils.isEmpty(loginInfo.getAbstractInfo().getWorkWish())) {
                etInput.setText(loginInfo.getAbstractInfo().getWorkWish());
            }
        }else if("userAbstract".equals(type)){
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            ViewGroup.LayoutParams layoutParams = etInput.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.album_dp_200);
            etInput.setLayoutParams(layoutParams);
            title = "个人简介";
            hint = "请输入您的个人简介";
            maxInputLength = 200;
            if (loginInfo != null && loginInfo.getAbstractInfo() != null && !TextUtils.isEmpty(loginInfo.getAbstractInfo().getUserAbstract())) {
                etInput.setText(loginInfo.getAbstractInfo().getUserAbstract());
            }
        }else if("insuranceCompanyCode".equals(type)){
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            etInput.setSingleLine();
            maxInputLength = 20;
            title = "所属公司";
            hint = "请输入您的公司";
            if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getInsuranceCompanyName())) {
                etInput.setText(loginInfo.getInsuranceCompanyName());
            }
        }

        // The hint is set only when nothing was prefilled; a value of only spaces counts as empty.
        if(TextUtils.isEmpty(etInput.getText().toString().trim())){
            etInput.setHint(hint);
        }

        // The company field is single-line, but its limit of 20 still gives it this bordered style
        // and message. wechat has the same cap of 20 but keeps the plain style.
        if(maxInputLength>0){
            etInput.setGravity(Gravity.TOP);
            etInput.setBackgroundResource(R.drawable.white_solid_gray_stroke_0_radius_bg);
            infoLayout.setPadding((int) getResources().getDimension(R.dimen.dimen_20dp),(int) getResources().getDimension(R.dimen.dimen_15dp),(int) getResources().getDimension(R.dimen.dimen_20dp),(int) getResources().getDimension(R.dimen.dimen_15dp));
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("限定" + maxInputLength + "字符");
        }else{
            messageText.setVisibility(View.GONE);
        }

        titleText.setText(title);
        // Puts the cursor after any prefilled text; with an empty box this is position 0.
        etInput.setSelection(etInput.getText().length());
    }

    /**
     * Called only after the server accepts the change. It re-reads LoginInfo and creates the
     * contact and abstract beans if missing. It sets the one field named by type, then writes both
     * beans back and stores the whole object through updateLoginInfo.
     */
    private void saveInfo(String input) {
        LoginInfo loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        ContactInfoBean contactInfoBean = loginInfo.getContactInfo();
        AbstractInfoBean abstractInfoBean = loginInfo.getAbstractInfo();

        if (contactInfoBean == null) {
            contactInfoBean = new ContactInfoBean();
        }

        if (abstractInfoBean == null) {
            abstractInfoBean = new AbstractInfoBean();
        }

        if("mobile".equals(type)){
            contactInfoBean.setMobile(input);
        }else if("email".equals(type)){
            contactInfoBean.setEmail(input);
        }else if("qq".equals(type)){
            contactInfoBean.setQq(input);
        }else if("wechat".equals(type)){
            contactInfoBean.setWechat(input);
        }else if("userTitle".equals(type)){
            abstractInfoBean.setUserTitle(input);
        }else if("serviceMotto".equals(type)){
            abstractInfoBean.setServiceMotto(input);
        }else if("workTenet".equals(type)){
            abstractInfoBean.setWorkTenet(input);
        }else if("workWish".equals(type)){
            abstractInfoBean.setWorkWish(input);
        }else if("userAbstract".equals(type)){
            abstractInfoBean.setUserAbstract(input);
        }else if("insuranceCompanyCode".equals(type)){
            // Only the typed name is known here, so the logo and code are cleared to empty strings
            // rather than left pointing at the previous company.
            loginInfo.setInsuranceCompanyName(input);
            loginInfo.setInsuranceCompanyLogo("");
            loginInfo.setInsuranceCompanyCode("");
        }

        loginInfo.setAbstractInfo(abstractInfoBean);
        loginInfo.setContactInfo(contactInfoBean);
        UserInfoPrefs.getInstance(this).updateLoginInfo(loginInfo);
    }

    /**
     * throttleFirst passes the first tap and drops any further taps on that view for 2 seconds, so
     * a quick double tap on save sends one request.
     */
    private void bindClicks(final View view) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                switch (view.getId()) {
                    case R.id.title_back:
                        finish();
                        break;
                    case R.id.title_right_text:
                        // A blank or all-space input sends nothing; the toast is the field's hint
                        // followed by an exclamation mark.
                        if(TextUtils.isEmpty(etInput.getText().toString().trim())){
                            ToastUtils.showToast(UpPersonInfoActivity.this, hint + "！");
                            return;
                        }
                        // Only the mobile type is validated. validateMobile returns "OK" when the
                        // number passes and otherwise a message that is shown as-is.
                        if("mobile".equals(type)) {
                            String validate = ValidationUtils.validateMobile(etInput.getText().toString().trim());
                            if (!"OK".equals(validate)) {
                                ToastUtils.showToast(UpPersonInfoActivity.this, validate);
                                return;
                            }
                        }
                        // The trimmed text is both sent and later cached, so stored values never
                        // carry leading or trailing spaces.
                        if("insuranceCompanyCode".equals(type)){
                            updateInsuranceCompany(etInput.getText().toString().trim());
                        }else {
                            updateContactInfo(etInput.getText().toString().trim());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends the typed company text as the insuranceCompanyCode field. The loading dialog is shown
     * in onLogicStart and dismissed in onLogicFinish.
     */
    private void updateInsuranceCompany(final String newInput) {
        ModifyUserInfoRequest modifyUserInfoRequest = new ModifyUserInfoRequest(this);
        modifyUserInfoRequest.requestField(this, "insuranceCompanyCode", newInput);
        modifyUserInfoRequest.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                // Routed through handleSuccess, which runs the base onLogicSuccess first, then
                // shows the success toast. The cache is updated before finish, so whatever screen
                // resumes next reads the new value.
                handleSuccess(response);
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

            public void handleSuccess(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.showToast(UpPersonInfoActivity.this, "修改成功");
                saveInfo(newInput);
                finish();
            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                // The base handler runs first; the server's message is then shown and the screen
                // stays open, so the user can retry.
                super.onLogicFailure(errCode, errMsg);
                ToastUtils.showToast(UpPersonInfoActivity.this, errMsg);
            }
        });
    }

    /**
     * Passes the type extra itself along with the trimmed value. It also handles the profile text
     * fields such as userTitle and userAbstract, not only the contact ones.
     */
    private void updateContactInfo(final String newInput) {
        ModifyContactInfoRequest modifyContactInfoRequestHttpRequest = new ModifyContactInfoRequest(this);
        modifyContactInfoRequestHttpRequest.modify(this, type, newInput);
        modifyContactInfoRequestHttpRequest.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleSuccess(response);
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

            public void handleSuccess(StringResponse response) {
                // Same order as the company path: base success, toast, saveInfo writes the cache,
                // then the screen closes.
                super.onLogicSuccess(response);
                ToastUtils.showToast(UpPersonInfoActivity.this, "修改成功");
                saveInfo(newInput);
                finish();
            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                super.onLogicFailure(errCode, errMsg);
                ToastUtils.showToast(UpPersonInfoActivity.this, errMsg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this page to PageTracker on every resume, including a return from the
        // background.
        PageTracker.trackPage((Context) this);
    }
}
