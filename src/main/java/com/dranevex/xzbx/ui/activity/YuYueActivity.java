/*
 * Collects a name, phone number and ID card number for an appointment on one product, lets the
 * user pick a city from options carried in the trial-calculation data passed in the Intent, and
 * submits everything to the server. onCreate reads the extras, onReset binds views and click
 * handlers, and initCityPicker then fills the city row. Submission runs only after the agreement
 * box is ticked and validateInput passes. A successful reply either shows the server's message or
 * opens YuYueSuccessActivity.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShiSuanBean;
import com.dranevex.xzbx.bean.ShiSuanListBeanResponse;
import com.dranevex.xzbx.bean.YuYueBean;
import com.dranevex.xzbx.bean.YuYueResponse;
import com.dranevex.xzbx.net.api.AppointmentSubmitRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.pushmode.YuYueUpBean;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.BankPickerDialog2;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.IdCardUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.ValidationUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * 预约
 */
public class YuYueActivity extends BaseActivity {

    /**
     * Both come from Intent extras; productId is sent as the commodity code, while productName
     * only fills the product label.
     */
    private String productId,productName;
    private TextView titleText, cityText;
    private EditText nameInput, telInput, idCardInput;
    /**
     * Starts false, so submit shows a toast until the agreement row has been tapped an odd number
     * of times.
     */
    private boolean agreed;
    private ImageView checkImage;
    //试算数据
    private ShiSuanListBeanResponse shiSuanList;
    /**
     * First group of the trial-calculation data; the city picker reads its city item and writes
     * the user's choice back into it.
     */
    private ArrayList<ShiSuanBean> shiSuanBeans;
    //城市的项
    private ArrayList<String> cityParams;

    private TextView commodityNameText;
    private View cityLayout;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue);
        productId = getIntent().getStringExtra("productId");
        productName = getIntent().getStringExtra("productName");
        shiSuanList = (ShiSuanListBeanResponse) getIntent().getSerializableExtra("shiSuanList");
        // Views must be bound here before initCityPicker runs, since it sets cityText and
        // subscribes to clicks on cityLayout.
        onReset();
        initCityPicker();
    }

    private void onReset() {
        checkImage = (ImageView) findViewById(R.id.yuyue_check);
        nameInput = (EditText) findViewById(R.id.yuyue_name);
        telInput = (EditText) findViewById(R.id.yuyue_tel);
        idCardInput = (EditText) findViewById(R.id.yuyue_shenfen);
        titleText = (TextView) findViewById(R.id.title_text);
        commodityNameText = (TextView) findViewById(R.id.yuyue_comidityName);
        cityText = (TextView) findViewById(R.id.yuyue_city);
        commodityNameText.setText(productName);
        titleText.setText("填写预约信息");
        findViewById(R.id.title_right_text).setVisibility(View.GONE);

        cityLayout = findViewById(R.id.yuyue_city_ly);
        setClickListener(findViewById(R.id.title_back));
        setClickListener(findViewById(R.id.yuyue_submit));
        setClickListener(findViewById(R.id.yuyue_check_ly));
        // The city layout is registered here too, but the shared switch has no case for it; the
        // picker itself opens from the subscription made in initCityPicker.
        setClickListener(cityLayout);
    }

    /**
     * 初始化城市选择器
     */
    private void initCityPicker() {
        //从试算数据中取出第一组项，查找城市项
        shiSuanBeans = (ArrayList<ShiSuanBean>) shiSuanList.getData().get(0);
        // Every item whose id contains "_city" is handled, so with several matches the last one
        // decides the shown text.
        for (int i = 0; i < shiSuanBeans.size(); i++) {
            if (shiSuanBeans.get(i).getItem_id().contains("_city")) {
                if (!TextUtils.isEmpty(shiSuanBeans.get(i).getItem_default())) {
                    cityText.setText(shiSuanBeans.get(i).getItem_default());
                }
                if (!TextUtils.isEmpty(shiSuanBeans.get(i).getItem_params())) {
                    // The option list is comma-separated: "A,B" yields two entries, and
                    // String.split drops trailing empty pieces, so "A,B," also yields two.
                    String[] strSelleMonths = shiSuanBeans.get(i).getItem_params().split(",");
                    cityParams = new ArrayList<>(Arrays.asList(strSelleMonths));
                    if(cityParams == null || cityParams.size()<=0){
                        findViewById(R.id.yuyue_city_Iv).setVisibility(View.GONE);
                        cityText.setText("全国");
                    }else {
                        // Copied to a final local so the click handler can reach the same item
                        // later.
                        final int index = i;
                        RxView.clicks(cityLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Hides the soft keyboard first so it does not cover the picker
                                // dialog.
                                hideKeyboard();
                                // The item's current default is passed as the preselected value,
                                // and the pick is stored back on the item below, so the dialog
                                // reopens on the last choice.
                                BankPickerDialog2 dialog = new BankPickerDialog2(YuYueActivity.this, cityParams, shiSuanBeans.get(index).getItem_default(), new BankPickerDialog2.OnBankSelectedListener() {

                                    @Override
                                    public void onSelected(String bank) {
                                        cityText.setText(bank);
                                        shiSuanBeans.get(index).setItem_default(bank);
                                    }
                                });
                                dialog.show();
                            }
                        });
                        findViewById(R.id.yuyue_city_Iv).setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no options the arrow is hidden and the label reads the nationwide text,
                    // replacing any default set just above.
                    findViewById(R.id.yuyue_city_Iv).setVisibility(View.GONE);
                    cityText.setText("全国");
                }

            }

        }


    }

    /**
     * Each registered view gets one handler; throttleFirst passes the first click and drops
     * further clicks within two seconds, which stops double submissions and repeated toggles.
     */
    private void setClickListener(final View view) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.title_back://返回
                        finish();
                        break;
                    case R.id.yuyue_submit://提交
                        // The agreement must be ticked before any field is checked.
                        if (agreed) {
                            validateInput();
                        } else {
                            ToastUtils.show(YuYueActivity.this, "请勾选承诺");
                        }
                        break;
                    case R.id.yuyue_check_ly:
                        // Flips the flag and swaps the tick image so the two always match.
                        if (agreed) {
                            agreed = false;
                            checkImage.setImageResource(R.mipmap.order_check_no);
                        } else {
                            agreed = true;
                            checkImage.setImageResource(R.mipmap.order_check_on);
                        }
                        break;
                }
            }
        });

    }

    /**
     * Checks run in the order name, phone present, phone format, ID present, ID format; the first
     * failure shows its toast and returns, so only fully valid input reaches submitAppointment.
     */
    private void validateInput() {
        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            ToastUtils.show(this, "请输入投保人姓名");
            return;
        }
        if (TextUtils.isEmpty(telInput.getText().toString().trim())) {
            ToastUtils.show(this, "请输入投保人联系方式");
            return;
        }
        // checkMobile reports a valid number by returning the string "OK"; any other result counts
        // as an error.
        if (!"OK".equals(ValidationUtils.checkMobile(telInput.getText().toString().trim()))) {
            ToastUtils.show(this, "请输入正确的联系方式");
            return;
        }
        if (TextUtils.isEmpty(idCardInput.getText().toString().trim())) {
            ToastUtils.show(this, "请输入被保人身份证号");
            return;
        }
        if (!IdCardUtils.isValidIdCard(idCardInput.getText().toString().trim())) {
            ToastUtils.show(this, "请输入正确的被保人身份证号");
            return;
        }
        submitAppointment();
    }

    /**
     * Builds the upload bean from the trimmed inputs, the product id and the whole
     * trial-calculation response, then sends it through AppointmentSubmitRequest.
     */
    private void submitAppointment() {
        AppointmentSubmitRequest request = new AppointmentSubmitRequest(this);
        YuYueUpBean up = new YuYueUpBean();
        up.setPolicy_recalc(shiSuanList);
        up.setCommodityCode(productId);
        up.setInsureMobile(telInput.getText().toString().trim());
        up.setInsureName(nameInput.getText().toString().trim());
        up.setInsureIdno(idCardInput.getText().toString().trim());
        request.submit(this, up);
        // The loading dialog is shown when the request starts and dismissed when it finishes,
        // whichever way it ends.
        request.execute(new BaseApiCallback<YuYueResponse>(this) {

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
            public void onLogicSuccess(YuYueResponse response) {
                handleResponse(response);
            }

            // The base success handler runs first, then the response decides the next screen.
            public void handleResponse(YuYueResponse response) {
                super.onLogicSuccess(response);
                YuYueBean yuYueBean = response.getData();
                // A non-empty appointment message is shown in a dialog whose OK button closes this
                // screen; otherwise the success screen opens and this one finishes.
                if (yuYueBean != null && !TextUtils.isEmpty(yuYueBean.getAppointmentMsg())) {
                    MessageDialog dialog = new MessageDialog(YuYueActivity.this, yuYueBean.getAppointmentMsg(), 1, new MessageDialog.ButtonCallback() {
                        @Override
                        public void doOk() {
                            finish();
                        }

                        @Override
                        public void doFalse() {
                        }
                    });
                    dialog.showDialog();
                } else {
                    startActivity(new Intent(YuYueActivity.this, YuYueSuccessActivity.class));
                    finish();
                }
            }

            @Override
            public void onLogicFailure(String apiPath, String errcode) {
                super.onLogicFailure(apiPath, errcode);
                // The error code string from the callback is shown directly as the toast text.
                ToastUtils.show(YuYueActivity.this, errcode);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }

    /**
     * peekDecorView returns null when the window has no decor view yet; then nothing is hidden and
     * false is returned.
     */
    private boolean hideKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            return true;
        }
        return false;
    }


    /**
     * Touches that reach the activity close the keyboard and count as handled whenever a decor
     * view exists.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return hideKeyboard();
    }
}
