/*
 * Collects bank-card details for the logged-in user, validates them, and submits them through
 * AddBankCardRequest. On success it returns the new card to the caller as a CarBean result.
 * onCreate reads the login info, fills the fixed bank list, starts a background parse of the
 * bundled province XML, and then wires the views and click handlers. Every click goes through one
 * throttled handler that opens the bank picker, the card-number scanner or the region picker, or
 * validates and sends the form. The scanner returns the card number through onActivityResult. The
 * region picker stores the province and city names that the submit step later sends.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CarBean;
import com.dranevex.xzbx.bean.CityModel;
import com.dranevex.xzbx.bean.DistrictModel;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.ProvinceModel;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.net.api.AddBankCardRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.BankPickerDialog2;
import com.dranevex.xzbx.ui.uitools.CityDistrictPickerDialog;
import com.dranevex.xzbx.utils.common.AreaXmlParser;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.ValidationUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class BindCarActivity extends BaseActivity {

    private TextView nameView;
    private TextView cardView;
    private EditText cardNoEdit;
    private EditText phoneEdit;
    private EditText branchEdit;
    private TextView regionView;
    /**
     * Fixed list filled once by initBankNames in onCreate; the bank row opens its picker only
     * while this list is non-empty.
     */
    private ArrayList<String> bankNames = new ArrayList<String>();
    /**
     * Written by the parse thread in loadProvinceData and read on the main thread by the region
     * click; it stays null if the parse throws, because the exception is caught before the
     * assignment.
     */
    List<ProvinceModel> provinces;
    private LoginInfo loginInfo;
    /**
     * Set by the region picker to the chosen province's name, or to an empty string when no
     * province model is passed back; null until a region is picked.
     */
    private String provinceName;
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bindcar);
        super.onCreate(savedInstanceState);
        // Must be read before onReset runs, because onReset writes the user's name from it into
        // nameView.
        loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        initBankNames();
        loadProvinceData();
        onReset();
    }

    private void onReset() {
        nameView = (TextView) findViewById(R.id.activity_bindcar_nameTv);
        cardView = (TextView) findViewById(R.id.activity_bindcar_carTv);
        cardNoEdit = (EditText) findViewById(R.id.activity_bindcar_carNoEv);
        phoneEdit = (EditText) findViewById(R.id.activity_bindcar_telEv);
        branchEdit = (EditText) findViewById(R.id.activity_bindcar_dizhiEv);
        regionView = (TextView) findViewById(R.id.activity_bindcar_dizhiTv);
        
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText("银行卡");
        bindClick(findViewById(R.id.activity_bindcar_addcarLy));
        bindClick(findViewById(R.id.activity_bindcar_carNoIv));
        bindClick(findViewById(R.id.title_back));
        bindClick(findViewById(R.id.activity_bindcar_bt));
        bindClick(findViewById(R.id.activity_bindcar_dizhiLy));
        nameView.setText(loginInfo.getUserName());
    }

    /**
     * Each view's clicks pass through throttleFirst: the first click goes through and any further
     * click within two seconds is dropped. For example, taps at 0 s and 1.5 s act once, and a tap
     * at 2.5 s acts again. The switch dispatches on the id of the view captured when the handler
     * was bound.
     */
    private void bindClick(final View view) {
        RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        switch (view.getId()) {
                            case R.id.activity_bindcar_addcarLy:
                                if (bankNames.size() > 0) {
                                    showBankDialog();
                                }
                                break;
                            case R.id.activity_bindcar_carNoIv:
                                Intent intent = new Intent(BindCarActivity.this,
                                        ScanActivity.class);
                                intent.putExtra("code", 0);
                                // Request code 1 is matched in onActivityResult, which copies the
                                // returned carNum extra into the card-number field.
                                startActivityForResult(
                                        intent, 1);
                                break;
                            // The checks run in a fixed order and return at the first failure, so
                            // one tap shows at most one toast and sends nothing until every field
                            // passes.
                            case R.id.activity_bindcar_bt:
                                // cardView keeps its placeholder text until a bank is picked, so
                                // seeing that text means no bank was chosen.
                                if ("请选择".equals(cardView.getText().toString().trim())) {
                                    ToastUtils.show(BindCarActivity.this, "银行卡不能为空");
                                    return;
                                }
                                if ("".equals(cardNoEdit.getText().toString().trim())) {
                                    ToastUtils.show(BindCarActivity.this, "银行卡号不能为空");
                                    return;
                                }
                                // checkPhone returns the literal OK for a valid number and
                                // otherwise a message, which is shown directly as the toast.
                                String phone =ValidationUtils.checkPhone(phoneEdit.getText().toString().trim());
                                if (!"OK".equals(phone)) {
                                    ToastUtils.show(BindCarActivity.this, phone);
                                    return;
                                }
                                if ("".equals(branchEdit.getText().toString().trim())) {
                                    ToastUtils.show(BindCarActivity.this, "开户支行不能为空");
                                    return;
                                }
                                if ("".equals(regionView.getText().toString().trim())) {
                                    ToastUtils.show(BindCarActivity.this, "开户支行地区不能为空");
                                    return;
                                }
                                // The bank name sent is the text shown in cardView. City and
                                // province are the separate names kept by the region picker; the
                                // district appears only in regionView's text and is not sent.
                                addBankCard(cardView.getText().toString().trim(),
                                        cardNoEdit.getText().toString().trim(), phoneEdit.getText().toString().trim(),
                                        cityName, provinceName, branchEdit.getText().toString().trim());
                                break;
                            case R.id.activity_bindcar_dizhiLy:
                                // provinces stays null until the background parse has finished
                                if (provinces != null && provinces.size() > 0) {
                                    showRegionPicker();
                                } else {
                                    ToastUtils.show(BindCarActivity.this, "数据拉取中");
                                }
                                break;
                            case R.id.title_back:
                                finish();
                                break;
                        }
                    }
                });
    }

    /**
     * Sends the card details and handles the reply through the callback. A loading dialog is shown
     * on start and hidden on finish, a failure shows the server's description as a toast, and a
     * success goes to handleResponse.
     */
    private void addBankCard(final String bankName, String carNo, String phoneNo,
                             String city, String province, String branch) {
        AddBankCardRequest bankCardRequest = new AddBankCardRequest(this);

        bankCardRequest.send(this, bankName, carNo, phoneNo, city, province, branch);
        bankCardRequest.setCallback(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);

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

            // On success it marks the stored login info as having a bound card and saves it, so
            // later reads from UserInfoPrefs see the flag. It then returns RESULT_OK with a
            // CarBean holding the card number and bank name, and closes.
            public void handleResponse(StringResponse data) {
                super.onLogicSuccess(data);
                ToastUtils.show(BindCarActivity.this, "添加成功");
                // Reloads the login info from prefs instead of using the field, changes only the
                // bound-card flag, and writes it back.
                LoginInfo loginInfo = UserInfoPrefs.getInstance(BindCarActivity.this).getLoginInfo();
                loginInfo.setIsBundleCard(1);
                UserInfoPrefs.getInstance(BindCarActivity.this).updateLoginInfo(loginInfo);
                CarBean carBean = new CarBean();
                carBean.setBankNo(carNo);
                carBean.setBankName(bankName);
                Intent intent = new Intent();
                intent.putExtra("carBean", carBean);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLogicFailure(String responseCode, String responseDesc) {
                ToastUtils.show(BindCarActivity.this, responseDesc);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this page with PageTracker each time the activity comes to the foreground.
        PageTracker.trackPage((Context) this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled, so a cancelled scan leaves the
        // card-number field as it was.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case 1:
                    String carNum = data.getStringExtra("carNum");
                    cardNoEdit.setText(carNum);
                    break;
            }
        }
    }

    /**
     * Names appear in the bank picker in this order; the chosen name becomes the bank name passed
     * to addBankCard.
     */
    private void initBankNames() {
        bankNames.add("工商银行");
        bankNames.add("光大银行");
        bankNames.add("广发银行");
        bankNames.add("华夏银行");
        bankNames.add("建设银行");
        bankNames.add("交通银行");
        bankNames.add("民生银行");
        bankNames.add("农业银行");
        bankNames.add("平安银行");
        bankNames.add("浦发银行");
        bankNames.add("兴业银行");
        bankNames.add("中国邮政储蓄银行");
        bankNames.add("招商银行");
        bankNames.add("中国银行");
        bankNames.add("中信银行");
    }

    /**
     * Parses the bundled province_data.xml with SAX on a new thread so the main thread is not
     * blocked while the file is read. AreaXmlParser collects the province list during the parse.
     */
    private void loadProvinceData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetManager asset = getAssets();
                InputStream input;
                try {
                    input = asset.open("province_data.xml");
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    SAXParser parser = factory.newSAXParser();
                    AreaXmlParser handler = new AreaXmlParser();
                    parser.parse(input, handler);
                    input.close();
                    // Assigned only after the whole document has parsed; until then the region
                    // click shows a loading toast instead of opening the picker.
                    provinces = handler.getProvinces();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * The picked name replaces cardView's placeholder text, which lets the bank check in the
     * submit step pass.
     */
    private void showBankDialog() {
        new BankPickerDialog2(this, bankNames, null,
                new BankPickerDialog2.OnBankSelectedListener() {

                    @Override
                    public void onSelected(String itemValue) {
                        cardView.setText(itemValue);
                    }
                }).show();
    }

    /**
     * Stores the province and city names for submission, using an empty string for an absent
     * model. regionView shows the three names joined with no separator; for example, province P,
     * city C and district D display as PCD.
     */
    private void showRegionPicker() {
        new CityDistrictPickerDialog(this, provinces, null, null, null,
                new CityDistrictPickerDialog.OnDistrictSelectedListener() {

                    @Override
                    public void onSelected(ProvinceModel provinceModel,
                                           CityModel cityModel, DistrictModel districtModel) {
                        provinceName = provinceModel != null ? provinceModel
                                .getName() : "";
                        cityName = cityModel != null ? cityModel
                                .getName() : "";
                        String region = provinceName + cityName + districtModel.getName();
                        regionView.setText(region);
                    }
                }).show();
    }
}
