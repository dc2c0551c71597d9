/*
 * Collects what is needed to open a VIP membership and sends the order. onCreate binds views and
 * pre-fills name and ID number from stored login info, then requestVipInfo loads the selectable
 * levels, an optional region CSV file name and an optional invite code, and updateVipSelector
 * applies them. Taps, throttled by bindClickAction, open a level picker or a region picker that
 * fill selectedVipValue and areaValue1..3. Submit passes those values to submitOrder, whose
 * response leads, directly or after a dialog, to CashierActivity with the returned order data. A
 * bus event with code 3001 finishes the page.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CSVBean;
import com.dranevex.xzbx.bean.CSVListBean;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.PayVipBeanResponse;
import com.dranevex.xzbx.bean.SubmitVipBean;
import com.dranevex.xzbx.bean.SubmitVipBeanResponse;
import com.dranevex.xzbx.bean.VipValueList;
import com.dranevex.xzbx.net.api.SubmitVipRequest;
import com.dranevex.xzbx.net.api.VipInitRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.url.CsvLoader;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.BankPickerDialog2;
import com.dranevex.xzbx.ui.uitools.CsvPickerDialog;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VipPayActivity extends BaseActivity {
    private TextView nameText, idNumText, vipLevelText, cityText,
            submitButton;
    /**
     * Levels returned by the init request; vipLevelNames holds their display texts in the same
     * order and is built only when this list is non-empty.
     */
    private ArrayList<VipValueList> vipLevels;
    private ArrayList<String> vipLevelNames;
    /**
     * selectedVipValue is the value of the level whose text is shown; areaValue1..3 each take the
     * form "label,code" for one depth of the chosen region; regionCsv is a file name handed to
     * CsvLoader, and when empty the region step is skipped.
     */
    private String selectedVipValue, areaValue1, areaValue2, areaValue3, regionCsv;
    private EditText inviteCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip_pay1);
        super.onCreate(savedInstanceState);
        onReset();
        requestVipInfo();
    }

    /**
     * Assumes stored login info exists, since its getters are called without a null check.
     */
    private void onReset() {
        inviteCodeEdit = (EditText) findViewById(R.id.vip_pay_inviteCode);
        nameText = (TextView) findViewById(R.id.vip_pay_name);
        idNumText = (TextView) findViewById(R.id.vip_pay_idNum);
        cityText = (TextView) findViewById(R.id.vip_pay_city);
        vipLevelText = (TextView) findViewById(R.id.vip_pay_vip);
        submitButton = (TextView) findViewById(R.id.vip_pay_submit);
        submitButton.setBackgroundResource(R.drawable.go_nor);
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText("开通vip");
        // All four clickable views go through bindClickAction so they share the two-second tap
        // throttle.
        bindClickAction(findViewById(R.id.title_back));
        bindClickAction(findViewById(R.id.vip_pay_city_ly));
        bindClickAction(findViewById(R.id.vip_pay_vip_ly));
        bindClickAction(submitButton);
        LoginInfo loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        if (!TextUtils.isEmpty(loginInfo.getUserName())) {
            nameText.setText(loginInfo.getUserName());
        }
        if (!TextUtils.isEmpty(loginInfo.getIdNumber())) {
            idNumText.setText(loginInfo.getIdNumber());
        }

    }

    /**
     * Runs after the init response. It defaults the selection to the first level and hides the
     * picker arrow when only one level exists, matching the click rule that opens the picker only
     * for more than one.
     */
    private void updateVipSelector() {
        if (vipLevelNames != null && vipLevelNames.size() > 0) {
            vipLevelText.setText(vipLevels.get(0).getText());
            selectedVipValue = vipLevels.get(0).getValue();
            if (vipLevelNames.size() == 1) {
                findViewById(R.id.vip_pay_vip_Iv).setVisibility(View.GONE);
            } else {
                findViewById(R.id.vip_pay_vip_Iv).setVisibility(View.VISIBLE);
            }
        }
        // Without a region CSV the region row is hidden and the submit button gets its active
        // background immediately; otherwise the button keeps go_nor until a region is picked in
        // showRegionPicker.
        if (!TextUtils.isEmpty(regionCsv)) {
            findViewById(R.id.vip_pay_city_allly).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.vip_pay_city_allly).setVisibility(View.GONE);
            submitButton.setBackgroundResource(R.drawable.exit_sel);
        }
    }

    private void bindClickAction(final View view) {
        // Each click stream gets its own subscription; throttleFirst passes the first tap and
        // drops further taps on that view for two seconds.
        RxView.clicks(view)
                .throttleFirst(2L, TimeUnit.SECONDS) //设置防止重复点击事件
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object o) throws Exception {
                        switch (view.getId()) {
                            case R.id.title_back:
                                finish();
                                break;
                            case R.id.vip_pay_city_ly:
                                if (!TextUtils.isEmpty(regionCsv)) {
                                    loadRegionCsv(regionCsv, cityText);
                                }
                                break;
                            case R.id.vip_pay_submit:
                                // When a region file exists a picked region is required (checked
                                // through the displayed city text); without one the order is sent
                                // with empty area values. The invite code is trimmed either way.
                                if (!TextUtils.isEmpty(regionCsv)) {
                                    if (!TextUtils.isEmpty(cityText.getText().toString())) {
                                        submitOrder(selectedVipValue, areaValue1, areaValue2,
                                                areaValue3, inviteCodeEdit.getText().toString().trim());
                                    } else {
                                        ToastUtils.show(VipPayActivity.this, "请选择服务地区");
                                    }
                                } else {
                                    submitOrder(selectedVipValue, "", "", "",
                                            inviteCodeEdit.getText().toString().trim());
                                }
                                break;
                            case R.id.vip_pay_vip_ly:
                                if (null != vipLevelNames && vipLevelNames.size() > 1) {
                                    showVipPicker(vipLevelText);
                                }
                                break;


                        }
                    }
                });
    }

    private void showVipPicker(final TextView vipLevelText) {
        // The dialog gets the display texts and the currently shown text as the preselection.
        new BankPickerDialog2(this, vipLevelNames, vipLevelText.getText().toString(), new BankPickerDialog2.OnBankSelectedListener() {
            @Override
            public void onSelected(String value) {
                vipLevelText.setText(value);
                // Maps the chosen text back to its value by the first level whose text matches, so
                // with duplicate texts the earliest one wins.
                for (int i = 0; i < vipLevels.size(); i++) {
                    if (vipLevels.get(i).getText().equals(value)) {
                        selectedVipValue = vipLevels.get(i).getValue();
                        break;
                    }
                }
            }
        }).show();
    }

    /**
     * Loads the named CSV through CsvLoader and opens the region picker with the result from its
     * listener.
     */
    private void loadRegionCsv(String fileName, final TextView cityText) {
        CsvLoader csvLoader = new CsvLoader(this, fileName, new CsvLoader.OnCsvLoadedListener() {
            @Override
            public void onCsvLoaded(CSVBean data) {
                showRegionPicker(data, cityText);
            }
        });
        csvLoader.loadCsv();
    }

    private void showRegionPicker(CSVBean csvBean, final TextView cityText) {
        ArrayList<CSVListBean> list = csvBean.getData();
        // Picker depth is half the CSV level, rounded down: a level of 6 gives 3 and a level of 5
        // gives 2; below 2 the depth is 0 and no picker is shown.
        int maxDistrict = (int) Math.floor(csvBean.getLevel() / 2);
        if (maxDistrict > 0 && list != null && list.size() > 0) {
            new CsvPickerDialog(this, list, maxDistrict, null, new CsvPickerDialog.OnCsvSelectedListener() {
                @Override
                public void onSelected(ArrayList<CSVListBean> listBeans) {
                    if (listBeans != null && listBeans.size() > 0) {
                        ArrayList<String> nameList = new ArrayList<>();
                        ArrayList<String> codeList = new ArrayList<>();
                        String value = "";

                        // Builds three things from the picked path: labels for the area fields,
                        // codes (the last one cut to the part before its first "-", so "A-B"
                        // becomes "A"), and a comma-joined label string for display, e.g. labels
                        // X, Y, Z give "X,Y,Z".
                        for (int i = 0; i < listBeans.size(); i++) {
                            nameList.add(listBeans.get(i).getLabel());
                            if (i == listBeans.size() - 1) {
                                codeList.add(listBeans.get(i).getValue().split("-")[0]);
                            } else {
                                codeList.add(listBeans.get(i).getValue());
                            }
                            if (i >= 1) {
                                value += "," + listBeans.get(i).getLabel();
                            } else {
                                value += listBeans.get(i).getLabel();
                            }
                        }
                        // Only as many area fields are written as the picked path has entries, up
                        // to three.
                        if (nameList.size() > 0) {
                            areaValue1 = nameList.get(0) + "," + codeList.get(0);
                        }
                        if (nameList.size() > 1) {
                            areaValue2 = nameList.get(1) + "," + codeList.get(1);
                        }
                        if (nameList.size() > 2) {
                            areaValue3 = nameList.get(2) + "," + codeList.get(2);
                        }
                        cityText.setText(value);
                        // Choosing a region gives the submit button the same active background
                        // used when no region is required.
                        submitButton.setBackgroundResource(R.drawable.exit_sel);
                    }
                }
            }).show();
        }
    }

    /**
     * 请求vip信息接口
     */
    private void requestVipInfo() {
        // The request is configured with this activity before execute; the callback shows the
        // shared loading dialog for its duration and shows the server message on failure.
        VipInitRequest vipInitRequest = new VipInitRequest(this);
        vipInitRequest.request(this);
        vipInitRequest.execute(new BaseApiCallback<PayVipBeanResponse>(this) {
            @Override
            public void onLogicSuccess(PayVipBeanResponse response) {
                PayVipBeanResponse beanResponse = (PayVipBeanResponse) response;
                handleResponse(beanResponse);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.hideLoading();
            }

            @Override
            public void onLogicFailure(String code, String message) {
                ToastUtils.show(VipPayActivity.this, message);
            }

            public void handleResponse(PayVipBeanResponse response) {
                super.onLogicSuccess(response);
                // Level names are rebuilt from the returned levels, then the CSV name and invite
                // code are stored before updateVipSelector reads them.
                vipLevels = response.getData().getVipLevels();
                if (vipLevels != null && vipLevels.size() > 0) {
                    vipLevelNames = new ArrayList<>();
                    for (int i = 0; i < vipLevels.size(); i++) {
                        vipLevelNames.add(vipLevels.get(i).getText());
                    }
                }
                regionCsv = response.getData().getRegionCSV();
                setInviteCode(inviteCodeEdit, response.getData().getInviteCode());
                updateVipSelector();

            }
        });
    }

    /**
     * An empty code leaves the field blank and editable; a non-empty code is filled in and locked
     * through PageTracker.setEditable.
     */
    private void setInviteCode(EditText inviteCodeEdit, String code) {
        if (TextUtils.isEmpty(code)) {
            inviteCodeEdit.setText("");
            PageTracker.setEditable(inviteCodeEdit, true);
        } else {
            inviteCodeEdit.setText(code);
            PageTracker.setEditable(inviteCodeEdit, false);
        }
    }

    /**
     * 开通vip
     */
    private void submitOrder(String selectedVipValue, String areaValue1, String areaValue2,
                             String areaValue3, String inviteCode) {
        // Parameters shadow the fields of the same names, so the request uses exactly the values
        // the submit handler passed in.
        SubmitVipRequest submitVipRequest = new SubmitVipRequest(this);
        submitVipRequest.submitVip(this, selectedVipValue, areaValue1, areaValue2, areaValue3, inviteCode);
        submitVipRequest.execute(new BaseApiCallback<SubmitVipBeanResponse>(this) {
            @Override
            public void onLogicSuccess(SubmitVipBeanResponse response) {
                SubmitVipBeanResponse beanResponse = (SubmitVipBeanResponse) response;
                handleResponse(beanResponse);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.hideLoading();
            }

            @Override
            public void onLogicFailure(String code, String message) {
                ToastUtils.show(VipPayActivity.this, message);
            }

            public void handleResponse(SubmitVipBeanResponse response) {
                super.onLogicSuccess(response);
                final SubmitVipBean bean = response.getData();
                // For code "0005" the server message is shown first and the cashier opens only
                // after OK; for "0007" OK writes the returned invite code into the field instead;
                // any other code opens the cashier directly. Each path needs non-null data.
                if ("0005".equals(response.getCode())) {
                    new MessageDialog(VipPayActivity.this, response.getMsg(), 0, new MessageDialog.ButtonCallback() {
                        @Override
                        public void doOk() {
                            if (bean != null) {
                                Intent intent = new Intent(VipPayActivity.this, CashierActivity.class);
                                intent.putExtra("businessService", bean.getBusinessService());
                                intent.putExtra("businessMethod", bean.getBusinessMethod());
                                intent.putExtra("orderCode", bean.getOrderCode());
                                // The product name is the level text currently on screen, not a
                                // value from the response.
                                intent.putExtra("productName", vipLevelText.getText().toString().trim());
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void doFalse() {

                        }
                    }).showDialog();
                } else if ("0007".equals(response.getCode())) {
                    new MessageDialog(VipPayActivity.this, response.getMsg(), 0, new MessageDialog.ButtonCallback() {
                        @Override
                        public void doOk() {
                            if (bean != null) {
                                setInviteCode(inviteCodeEdit, bean.getInviteCode());
                            }
                        }

                        @Override
                        public void doFalse() {

                        }
                    }).showDialog();
                } else {
                    if (bean != null) {
                        Intent intent = new Intent(VipPayActivity.this, CashierActivity.class);
                        intent.putExtra("businessService", bean.getBusinessService());
                        intent.putExtra("businessMethod", bean.getBusinessMethod());
                        intent.putExtra("orderCode", bean.getOrderCode());
                        intent.putExtra("productName", vipLevelText.getText().toString().trim());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackPage(this);
    }

    @Override
    public void onNextRxBus(EventMessage eventMessage) {
        super.onNextRxBus(eventMessage);
        // Any bus event with code 3001 closes this page; other codes are left to the base class.
        if (eventMessage.getCode() == 3001) {
            finish();
        }
    }
}
