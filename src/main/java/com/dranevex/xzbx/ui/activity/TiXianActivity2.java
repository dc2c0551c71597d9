/*
 * The screen collects a withdrawal amount and sends it to one of two payout targets: the bound
 * aliPay account number (aliPayNum) or a bank card (carBean). onCreate reads the withdrawable
 * balance and any account number from the Intent, wires the views in onReset, and then starts
 * requests for the rule text, the monthly quota and, depending on the login flags, the bound
 * account and first card; each callback updates shared fields and redraws its panel. submitEnabled
 * and the submit button's background are recomputed whenever the amount, the selected check box or
 * the known account changes. Submitting first asks the server for the fee and shows it in a
 * dialog. On confirm, a card withdrawal is applied directly, while an aliPay one passes a check
 * request and a verification-code dialog first; success broadcasts "refreshIncome", opens
 * TiXianActivity3 and finishes.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.AlipayInfoBean;
import com.dranevex.xzbx.bean.AlipayInfoBeanResponse;
import com.dranevex.xzbx.bean.CarBean;
import com.dranevex.xzbx.bean.CarBeanResponse;
import com.dranevex.xzbx.bean.StringListResponse;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bean.TiXianCheckBeanResponse;
import com.dranevex.xzbx.bean.TiXianXianEBean;
import com.dranevex.xzbx.bean.TiXianXianEBeanResponse;
import com.dranevex.xzbx.net.api.WithdrawalCheckRequest;
import com.dranevex.xzbx.net.api.AliPayAccountRequest;
import com.dranevex.xzbx.net.api.ApplyWithdrawalRequest;
import com.dranevex.xzbx.net.api.ConfirmWithdrawFeeRequest;
import com.dranevex.xzbx.net.api.WithdrawRuleTextRequest;
import com.dranevex.xzbx.net.api.WithdrawQuotaRequest;
import com.dranevex.xzbx.net.api.ApplyWithdrawalOnlineRequest;
import com.dranevex.xzbx.net.api.BankCardListRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.CompanyIconRes;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.ui.uitools.WithdrawFeeDialog;
import com.dranevex.xzbx.ui.uitools.CertificateQuotaDialog;
import com.dranevex.xzbx.ui.uitools.VerifyCodeDialog2;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ValidationUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class TiXianActivity2 extends BaseActivity {
    private TextView carNameTv, carNoTv,allPriceTv,submitBt,aliPayNoTv,quotaTv,messageTv;
    private ImageView carIcon,aliPayIcon;
    private EditText priceEdit;
    /**
     * Upper bound for the amount, read from the "price" extra with a default of 0; with that
     * default no amount can pass isAmountInRange, since 1 is already above 0.
     */
    private double maxAmount;

    private CarBean carBean;
    /**
     * Number of the selected card, empty until updateCarView copies it from carBean; checkAmount
     * reads it to decide whether the card channel may submit, and it is passed to CarListActivity.
     */
    private String carBankNo = "";
    private CheckBox carCheck, aliPayCheck;
    /**
     * The gate the submit click reads; every place that sets it also sets the button background,
     * go_nor when false and exit_sel when true, so the two stay in step.
     */
    private boolean submitEnabled = false;

    /**
     * Comes from the "alipayNum" extra and is replaced by loadAliPayInfo or by the result of
     * request code 2; while it is null or empty the aliPay channel cannot enable submit.
     */
    private String aliPayNum;
    private String totalQuota = "";
    /**
     * Kept as a field so the code listener created inside requestAliPayVerify can hand this same
     * dialog to withdrawToAliPay, which dismisses it on success.
     */
    private VerifyCodeDialog2 verifyDialog;

    //本月提现限额
    private TiXianXianEBean quotaBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate runs, so any view lookup made during the
        // base class's onCreate already finds this layout's views.
        setContentView(R.layout.activity_tixian2);
        super.onCreate(savedInstanceState);
        maxAmount = getIntent().getDoubleExtra("price",0);
        aliPayNum = getIntent().getStringExtra("alipayNum");

        // onReset has to run before the two update calls, because they use the views and check
        // boxes it looks up; called earlier, those fields would still be null.
        onReset();
        updateAliPayView();
        updateCarView();

        loadTips();
        // false keeps the quota dialog from popping up on open; only the limit text and the info
        // icon are refreshed.
        requestQuota(false);

        // The saved account is fetched only when the login flag is non-zero; otherwise aliPayNum
        // keeps whatever the Intent supplied.
        if(UserInfoPrefs.getInstance(this).getLoginInfo().getIsBundleZFB()!=0) {
            loadAliPayInfo();
        }

        // With no card flag, carBean stays null and updateCarView keeps showing the unbound
        // placeholder.
        if(UserInfoPrefs.getInstance(this).getLoginInfo().getIsBundleCard()!=0) {
            loadCarInfo();
        }
    }

    /**
     * Looks up every view, starts with submit disabled, aliPay checked and card unchecked, and
     * installs the listeners. The initial check states are set before the listeners are attached,
     * so they trigger no logic.
     */
    private void onReset() {
        quotaTv = (TextView) findViewById(R.id.activity_tixian2_xianeTv);
        quotaTv.setText("本月提现限额： " + totalQuota);
        messageTv = (TextView) findViewById(R.id.activity_tixian2_message);
        carNameTv = (TextView)findViewById(R.id.activity_tixian2_car_name);
        allPriceTv = (TextView)findViewById(R.id.activity_tixian2_AllpriceTv);
        submitBt = (TextView) findViewById(R.id.activity_tixian2_bt);
        submitBt.setBackgroundResource(R.drawable.go_nor);
        submitEnabled =false;
        carNoTv = (TextView) findViewById(R.id.activity_tixian2_car_no);
        aliPayNoTv = (TextView) findViewById(R.id.activity_tixian2_aliPay_no);
        priceEdit = (EditText)findViewById(R.id.activity_tixian2_priceEv);
        // TYPE_CLASS_PHONE brings up a numeric keypad; the text is still parsed and validated as
        // an amount by the watcher below.
        priceEdit.setInputType(InputType.TYPE_CLASS_PHONE);

        carIcon = (ImageView)findViewById(R.id.activity_tixian2_carIcon);
        aliPayIcon = (ImageView)findViewById(R.id.activity_tixian2_aliPayIcon);
        carCheck = (CheckBox)findViewById(R.id.activity_tixian2_carCheck);
        aliPayCheck = (CheckBox)findViewById(R.id.activity_tixian2_aliPayCheck);
        aliPayCheck.setChecked(true);
        carCheck.setChecked(false);

        // The two check boxes act as a radio pair: checking one unchecks the other, and unchecking
        // one re-checks the other, so a user toggle never leaves both cleared. CompoundButton only
        // notifies when the state actually changes, which stops the mutual calls from looping.
        carCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    aliPayCheck.setChecked(false);

                    // The card channel needs a bank number; with no card chosen, submit stays
                    // disabled whatever the amount.
                    if(carBean==null || TextUtils.isEmpty(carBean.getBankNo())) {
                        submitEnabled = false;
                        submitBt.setBackgroundResource(R.drawable.go_nor);

                    }else{
                        // Example with maxAmount 300: "50" enables submit; "0.5" is below 1 and
                        // "abc" fails to parse, so both leave it disabled.
                        if(!TextUtils.isEmpty(priceEdit.getText().toString())
                                && isAmountInRange(priceEdit.getText().toString())) {
                            submitBt.setBackgroundResource(R.drawable.exit_sel);
                            submitEnabled = true;

                        }else {
                            submitBt.setBackgroundResource(R.drawable.go_nor);
                            submitEnabled = false;
                        }
                    }
                }else{
                    aliPayCheck.setChecked(true);
                }
            }
        });

        // Mirror of the card listener for the aliPay box; the only difference is that readiness
        // depends on aliPayNum.
        aliPayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    carCheck.setChecked(false);
                    if(TextUtils.isEmpty(aliPayNum)) {
                        submitEnabled = false;
                        submitBt.setBackgroundResource(R.drawable.go_nor);

                    }else{
                        if(!TextUtils.isEmpty(priceEdit.getText().toString())
                                && isAmountInRange(priceEdit.getText().toString())) {
                            submitBt.setBackgroundResource(R.drawable.exit_sel);
                            submitEnabled = true;

                        }else {
                            submitBt.setBackgroundResource(R.drawable.go_nor);
                            submitEnabled = false;
                        }
                    }
                }else{
                    carCheck.setChecked(true);
                }
            }
        });

        // "##0.00" always prints two decimals and at least one integer digit, for example 1234.5
        // becomes "1234.50" and 0 becomes "0.00".
        allPriceTv.setText("（可提现金额￥"+ new DecimalFormat("##0.00").format(maxAmount)+"元）");

        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.title_text)).setText("收款账号");
        // Each clickable view goes through bindClick, so they all share the two-second click
        // throttle and the single dispatch switch.
        bindClick(findViewById(R.id.title_back));
        bindClick(findViewById(R.id.activity_tixian2_carLy));
        bindClick(findViewById(R.id.activity_tixian2_aliPayLy));
        bindClick(findViewById(R.id.activity_tixian2_allTv));
        bindClick(findViewById(R.id.activity_tixian2_xianeIv));
        bindClick(findViewById(R.id.activity_tixian2_shouxufeiIv));
        bindClick(submitBt);

        priceEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // checkAmount throws NumberFormatException for text such as "." or "-"; the catch
                // turns that into a disabled button instead of a crash.
                if(s.length()>0) {
                    try{
                        checkAmount(s.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                        submitBt.setBackgroundResource(R.drawable.go_nor);
                        submitEnabled = false;
                    }
                }else{
                    submitBt.setBackgroundResource(R.drawable.go_nor);
                    submitEnabled = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When ValidationUtils.isValidAmount rejects the text, the character just before
                // the cursor, normally the one just typed, is removed. For example, "12.345" with
                // the cursor at 6 becomes delete(5, 6), which gives "12.34".
                if (s.length() > 0) {
                    selectionStart = priceEdit.getSelectionStart();
                    selectionEnd = priceEdit.getSelectionEnd();

                    if (! ValidationUtils.isValidAmount(priceEdit.getText().toString())) {
                        ToastUtils.show(TiXianActivity2.this,"您输入的数字保留在小数点后两位");
                        s.delete(selectionStart - 1, selectionEnd);
                        // setText fires the watcher again with the shortened text, so checkAmount
                        // re-evaluates the button state for it.
                        priceEdit.setText(s);
                    }
                }
            }
        });
    }

    /**
     * Inclusive range [1, maxAmount]. Unparseable text returns false instead of throwing, which is
     * why the check box listeners can call it without a try block.
     */
    private boolean isAmountInRange(String text){
        try{
            double amount = Double.parseDouble(text);
            return amount>=1 && amount<=maxAmount;
        }catch (NumberFormatException e){
            return false;
        }
    }

    /**
     * Recomputes submit state from the amount, the selected box and whether that channel's account
     * is known. Empty or unparseable text throws from parseDouble, and every caller catches that
     * and disables submit.
     */
    private void checkAmount(String self) throws Exception{
        if(!(Double.parseDouble(self)>=1 && Double.parseDouble(self)<= maxAmount)) {
            submitBt.setBackgroundResource(R.drawable.go_nor);
            submitEnabled = false;

        }else{
            // Only reachable through programmatic check changes, since the listeners keep one box
            // checked.
            if(!aliPayCheck.isChecked() && !carCheck.isChecked()) {
                submitBt.setBackgroundResource(R.drawable.go_nor);
                submitEnabled = false;

            }else{
                if(aliPayCheck.isChecked()) {
                    if(TextUtils.isEmpty(aliPayNum)) {
                        submitEnabled = false;
                        submitBt.setBackgroundResource(R.drawable.go_nor);

                    }else{
                        submitBt.setBackgroundResource(R.drawable.exit_sel);
                        submitEnabled = true;
                    }
                }

                // Evaluated after the aliPay branch, so if both boxes were ever checked, the card
                // result would decide the final state.
                if(carCheck.isChecked()) {
                    if(TextUtils.isEmpty(carBankNo)) {
                        submitBt.setBackgroundResource(R.drawable.go_nor);
                        submitEnabled = false;

                    }else{
                        submitBt.setBackgroundResource(R.drawable.exit_sel);
                        submitEnabled = true;
                    }
                }
            }
        }
    }

    /**
     * Switches between the bound-account panel and the unbound placeholder. A known number also
     * selects the aliPay channel, and that fires the listeners, which recompute submit state.
     */
    private void updateAliPayView(){
        if(!TextUtils.isEmpty(aliPayNum)) {
            findViewById(R.id.activity_tixian2_aliPay_noLy).setVisibility(View.GONE);
            findViewById(R.id.activity_tixian2_aliPay_Ly).setVisibility(View.VISIBLE);
            aliPayIcon.setImageResource(R.mipmap.alipay);
            aliPayNoTv.setText("支付宝账号" + aliPayNum);
            aliPayCheck.setChecked(true);
            carCheck.setChecked(false);

        }else{
            findViewById(R.id.activity_tixian2_aliPay_noLy).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_tixian2_aliPay_Ly).setVisibility(View.GONE);
            aliPayIcon.setImageResource(R.mipmap.noalipay);
        }
    }

    /**
     * Shows the card panel when carBean is set and masks all but the last four digits, for example
     * "6222000011112222" is shown as "**** **** **** 2222". The card is selected by default only
     * when no aliPay number is known; otherwise aliPay keeps priority.
     */
    private void updateCarView(){
        if(carBean!=null) {
            findViewById(R.id.activity_tixian2_car_noLy).setVisibility(View.GONE);
            findViewById(R.id.activity_tixian2_car_Ly).setVisibility(View.VISIBLE);

            carNameTv.setText(carBean.getBankName());
            // The number is copied here so checkAmount and the CarListActivity launch see the
            // current card.
            carBankNo = carBean.getBankNo();
            carNoTv.setText("**** **** **** "+carBankNo.substring(carBankNo.length()-4, carBankNo.length()));

            carIcon.setImageResource(CompanyIconRes.getCompanyIcon(carBean.getBankName(), 1));

            if(TextUtils.isEmpty(aliPayNum)) {
                aliPayCheck.setChecked(false);
                carCheck.setChecked(true);
            }
        }else{
            findViewById(R.id.activity_tixian2_car_noLy).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_tixian2_car_Ly).setVisibility(View.GONE);
            carIcon.setImageResource(com.dranevex.xzbx.R.mipmap.nocar);
        }
    }

    /**
     * Does nothing until quota data has loaded. The info icon shows only for a non-zero fee rate;
     * INVISIBLE rather than GONE keeps its layout space. When toShow is true, the quota dialog
     * opens as well, but only for a non-zero fee rate.
     */
    private void refreshQuota(boolean toShow){
        if(quotaBean!=null) {
            totalQuota = quotaBean.getTotalQuota();
            quotaTv.setText("本月提现限额： " + totalQuota);

            if(quotaBean.getFeeRate()!=0) {
                findViewById(R.id.activity_tixian2_xianeIv).setVisibility(View.VISIBLE);

            }else{

                findViewById(R.id.activity_tixian2_xianeIv).setVisibility(View.INVISIBLE);
            }

            if(toShow && quotaBean.getFeeRate()!=0){
                CertificateQuotaDialog dialog = new CertificateQuotaDialog(this, quotaBean);
                dialog.show();
            }
        }
    }

    /**
     * throttleFirst passes the first click in each two-second window and drops the rest, which
     * keeps fast double taps from starting a request twice.
     */
    private void bindClick(final View view){
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()){
                    case R.id.title_back:
                        finish();
                        break;

                    // If the quota has not loaded yet, it is requested with toShow true, so the
                    // dialog appears after loading when the fee rate is non-zero.
                    case R.id.activity_tixian2_xianeIv:
                        if(quotaBean!=null) {
                            CertificateQuotaDialog dialog = new CertificateQuotaDialog(TiXianActivity2.this, quotaBean);
                            dialog.show();
                        }else{
                            requestQuota(true);
                        }
                        break;

                    // Fee preview only: channel 1 means aliPay and 0 means card, and justshow true
                    // shows the fee dialog without a confirm action.
                    case R.id.activity_tixian2_shouxufeiIv:
                        if(!TextUtils.isEmpty(priceEdit.getText().toString().trim())){
                            int type = aliPayCheck.isChecked()?1:0;
                            checkWithdraw(true, type);
                        }
                        break;

                    case R.id.activity_tixian2_bt:
                        // A click while disabled is ignored without a message.
                        if(submitEnabled) {
                            if(carCheck.isChecked() || aliPayCheck.isChecked()) {
                                if(aliPayCheck.isChecked()) {
                                    // Client-side limit for a single aliPay withdrawal: 5000
                                    // passes and 5000.01 is blocked with a toast before any
                                    // request is made.
                                    if(Double.parseDouble(priceEdit.getText().toString().trim())>5000) {
                                        ToastUtils.show(TiXianActivity2.this, "支付宝提现单笔不得超过5000元");
                                        return;
                                    }
                                }

                                int type = aliPayCheck.isChecked()?1:0;
                                checkWithdraw(false, type);

                            }else{
                                ToastUtils.show(TiXianActivity2.this, "请选择要提现的账号");
                            }
                        }
                        break;

                    // Passes the current card number so the list can mark it; the result returns
                    // through request code 1.
                    case R.id.activity_tixian2_carLy:
                        Intent intent = new Intent(TiXianActivity2.this,CarListActivity.class);
                        intent.putExtra("bankNo",carBankNo);
                        intent.putExtra("code",1);
                        startActivityForResult(intent, 1);
                        break;

                    // Opens the bind page when the login flag says no account is bound, otherwise
                    // the info page; both return through request code 2.
                    case R.id.activity_tixian2_aliPayLy:
                        if(UserInfoPrefs.getInstance(TiXianActivity2.this).getLoginInfo().getIsBundleZFB()==0){
                            startActivityForResult(new Intent(TiXianActivity2.this,BindAliPayActivity.class), 2);

                        }else{
                            startActivityForResult(new Intent(TiXianActivity2.this, ZFBInfoActivity.class), 2);
                        }
                        break;

                    case R.id.activity_tixian2_allTv:
                        // Setting the text runs the watcher, so filling in the full balance also
                        // re-evaluates submit state.
                        priceEdit.setText(""+new DecimalFormat("##0.00").format(maxAmount));
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    // A result without the "carBean" extra sets carBean to null, so the
                    // placeholder is shown again.
                    carBean = (CarBean) data.getSerializableExtra("carBean");
                    updateCarView();
                    try{
                        checkAmount(priceEdit.getText().toString());
                    }catch (Exception e){
                        e.printStackTrace();
                        submitBt.setBackgroundResource(R.drawable.go_nor);
                        submitEnabled = false;
                    }
                    break;

                case 2:
                    // The card is selected first; updateAliPayView then switches back to aliPay
                    // only if a non-empty number came back. If none came back, the card stays
                    // selected and the unbound placeholder is shown.
                    carCheck.setChecked(true);
                    aliPayCheck.setChecked(false);
                    aliPayNum = data.getStringExtra("alipayNum");
                    updateAliPayView();
                    try{
                        // With an empty amount field, parseDouble throws here, so submit ends up
                        // disabled.
                        checkAmount(priceEdit.getText().toString());
                    }catch (Exception e){
                        e.printStackTrace();
                        submitBt.setBackgroundResource(R.drawable.go_nor);
                        submitEnabled = false;
                    }
                    break;
            }
        }
    }

    /**
     * Fetches the rule lines without a loading dialog and joins them with newlines, for example
     * ["a", "b"] becomes "a\nb". A null or empty list leaves messageTv as it was.
     */
    private void loadTips(){
        WithdrawRuleTextRequest request = new WithdrawRuleTextRequest(this);
        request.queryWithdrawRule(this);
        request.execute(new BaseApiCallback<StringListResponse>(this) {
            @Override
            public void onLogicSuccess(StringListResponse baseApiResponse) {
                handleResponse(baseApiResponse);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void handleResponse(StringListResponse response) {
                // Called from the onLogicSuccess override through handleResponse, so the base
                // class's success handling still runs before this screen's work.
                super.onLogicSuccess(response);
                if(response.getData()!=null && response.getData().size()>0) {
                    String message = "";
                    for(int i=0;i<response.getData().size();i++) {
                        // An empty first line is replaced by the next one rather than followed by
                        // a newline, so ["", "x"] gives "x".
                        if(TextUtils.isEmpty(message)) {
                            message = response.getData().get(i);
                        }else{
                            message = message +"\n"+response.getData().get(i);
                        }
                    }
                    messageTv.setText(message);
                }
            }

            @Override
            public void onLogicFailure(String code, String errorMessage) {
                ToastUtils.show(TiXianActivity2.this, errorMessage);
            }
        });
    }

    /**
     * Loads the monthly quota behind the loading dialog; toShow is captured so the callback knows
     * whether to open the quota dialog.
     */
    private void requestQuota(final boolean toShow){
        WithdrawQuotaRequest request = new WithdrawQuotaRequest(this);
        request.queryWithdrawQuota(this);
        request.execute(new BaseApiCallback<TiXianXianEBeanResponse>(this) {
            @Override
            public void onLogicSuccess(TiXianXianEBeanResponse baseApiResponse) {
                handleResponse(baseApiResponse);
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

            public void handleResponse(TiXianXianEBeanResponse response) {
                super.onLogicSuccess(response);
                // If the response has no data, quotaBean becomes null and refreshQuota leaves the
                // display as it was.
                quotaBean = response.getData();
                refreshQuota(toShow);
            }

            @Override
            public void onLogicFailure(String code, String errorMessage) {
                ToastUtils.show(TiXianActivity2.this, errorMessage);
            }
        });
    }

    //检测提现
    private void checkWithdraw(final boolean justshow, int withdrawChannel){
        // Asks the server for the fee on the trimmed amount and the chosen channel. With justshow
        // true, the fee dialog is informational; with false, its confirm starts the actual
        // withdrawal.
        ConfirmWithdrawFeeRequest request = new ConfirmWithdrawFeeRequest(this);
        request.confirmWithdrawFee(this,priceEdit.getText().toString().trim(),withdrawChannel);
        request.execute(new BaseApiCallback<TiXianCheckBeanResponse>(this) {
            @Override
            public void onLogicSuccess(TiXianCheckBeanResponse baseApiResponse) {
                handleResponse(baseApiResponse);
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

            public void handleResponse(TiXianCheckBeanResponse response) {
                super.onLogicSuccess(response);
                if(response.getData()!=null && response.getData()!=null) {
                    if(justshow) {
                        WithdrawFeeDialog dialog = new WithdrawFeeDialog(TiXianActivity2.this, response.getData(),false);
                        dialog.show();

                    }else{
                        WithdrawFeeDialog dialog = new WithdrawFeeDialog(TiXianActivity2.this, response.getData(),true);
                        dialog.setListener(new WithdrawFeeDialog.OnWithdrawFeeListener() {
                            @Override
                            public void onConfirm() {
                                // The channel is read from the check boxes and the amount is
                                // re-parsed at confirm time, not when the fee was requested. The
                                // card path applies directly, while the aliPay path goes through
                                // the check request and code entry first.
                                if(carCheck.isChecked()) {
                                    withdrawToCard(carBean.getBankNo(), Double.parseDouble(priceEdit.getText().toString().trim()));
                                }
                                if(aliPayCheck.isChecked()) {
                                    requestAliPayVerify(aliPayNum, Double.parseDouble(priceEdit.getText().toString().trim()));
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }

            @Override
            public void onLogicFailure(String code, String errorMessage) {
                ToastUtils.show(TiXianActivity2.this, errorMessage);
            }
        });
    }

    /**
     * Pre-checks the aliPay withdrawal; on success it opens a verification-code dialog for the
     * logged-in user's mobile number, and the entered code drives withdrawToAliPay.
     */
    private void requestAliPayVerify(final String aliPayNo, final double amount){
        WithdrawalCheckRequest request = new WithdrawalCheckRequest(this);
        request.check(this,aliPayNo,""+amount);
        request.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse baseApiResponse) {
                handleResponse(baseApiResponse);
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

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);

                // The field is assigned before the dialog is shown, so by the time the listener
                // runs, verifyDialog refers to this dialog.
                verifyDialog = new VerifyCodeDialog2(TiXianActivity2.this, UserInfoPrefs.getInstance(TiXianActivity2.this).getLoginInfo().getMobile(),"5", new VerifyCodeDialog2.OnCodeEnteredListener() {
                    @Override
                    public void onCodeEntered(String code) {
                        // Uses the current aliPayNum field and the amount re-parsed from the edit
                        // text rather than this method's parameters.
                        withdrawToAliPay(aliPayNum,
                                Double.parseDouble(priceEdit.getText().toString().trim()),
                                code,
                                verifyDialog);
                    }
                });
                verifyDialog.show();
            }

            @Override
            public void onLogicFailure(String code, String errorMessage) {
                // Error code "1500" is shown in a MessageDialog whose buttons do nothing; any
                // other failure is a toast.
                if("1500".equals(code)) {
                    MessageDialog dialog = new MessageDialog(TiXianActivity2.this, errorMessage, 1,
                            new MessageDialog.ButtonCallback() {
                                @Override
                                public void doFalse() {

                                }

                                @Override
                                public void doOk() {

                                }
                            });
                    dialog.show();
                }else {
                    ToastUtils.show(TiXianActivity2.this, errorMessage);
                }
            }
        });
    }

    //提现到银行卡
    private void withdrawToCard(String bankNo, final double amount){
        // The amount is sent as Double.toString text, so 50 goes out as "50.0" and 12.5 as "12.5".
        ApplyWithdrawalRequest request = new ApplyWithdrawalRequest(this);
        request.applyWithdrawal(this,bankNo,""+amount);
        request.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse baseApiResponse) {
                handleResponse(baseApiResponse);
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

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(TiXianActivity2.this, "提现成功");
                // A plain broadcast with the "refreshIncome" action, so any receiver registered
                // for that action can reload its figures.
                Intent intent2refresh = new Intent("refreshIncome");
                sendBroadcast(intent2refresh);

                Intent intent = new Intent(TiXianActivity2.this,TiXianActivity3.class);
                intent.putExtra("price",amount);
                // The label is the bank name with the last four digits, for example "X(2222)" for
                // a number ending in 2222.
                intent.putExtra("bankNameNo",carBean.getBankName()+"("+carBean.getBankNo().substring(carBean.getBankNo().length()-4, carBean.getBankNo().length())+")");
                intent.putExtra("name","储蓄卡");
                intent.putExtra("tishi","温馨提示：两个工作日内到账");
                startActivity(intent);
                // Finishing removes the form from the back stack, so back from the result page
                // does not return to it.
                finish();
            }

            @Override
            public void onLogicFailure(String code, String errorMessage) {
                if("1500".equals(code)) {
                    MessageDialog dialog = new MessageDialog(TiXianActivity2.this, errorMessage, 1,
                            new MessageDialog.ButtonCallback() {
                                @Override
                                public void doFalse() {

                                }

                                @Override
                                public void doOk() {

                                }
                            });
                    dialog.show();
                }else {
                    ToastUtils.show(TiXianActivity2.this, errorMessage);
                }
            }
        });
    }

    //提现到支付宝
    private void withdrawToAliPay(final String aliPayNo, final double amount, String verify, final VerifyCodeDialog2 dialog){
        // Applies the aliPay withdrawal with the entered verification code; the code dialog stays
        // open until success.
        ApplyWithdrawalOnlineRequest request = new ApplyWithdrawalOnlineRequest(this);
        request.applyWithdrawalOnline(this, aliPayNo,""+amount,verify);
        request.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse baseApiResponse) {
                handleResponse(baseApiResponse);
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

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                // The code dialog is closed before leaving so it does not stay attached to a
                // finishing activity.
                dialog.dismissIfShowing();
                ToastUtils.show(TiXianActivity2.this, "提现成功");
                Intent intent2refresh = new Intent("refreshIncome");
                sendBroadcast(intent2refresh);


                Intent intent = new Intent(TiXianActivity2.this,TiXianActivity3.class);
                intent.putExtra("price",amount);
                intent.putExtra("bankNameNo", aliPayNo);
                intent.putExtra("name","支付宝");
                intent.putExtra("tishi","温馨提示：两小时到账");
                startActivity(intent);
                finish();
            }

            @Override
            public void onLogicFailure(String code, String errorMessage) {
                if("1500".equals(code)) {
                    MessageDialog dialog = new MessageDialog(TiXianActivity2.this, errorMessage, 1,
                            new MessageDialog.ButtonCallback() {
                                @Override
                                public void doFalse() {

                                }

                                @Override
                                public void doOk() {

                                }
                            });
                    dialog.show();
                }else {
                    ToastUtils.show(TiXianActivity2.this, errorMessage);
                }
            }
        });
    }

    /**
     * Replaces aliPayNum only with a non-empty returned number, so the Intent value survives an
     * empty reply; the panel is redrawn either way.
     */
    private void loadAliPayInfo(){
        AliPayAccountRequest request = new AliPayAccountRequest(this);
        request.get(this);
        request.execute(new BaseApiCallback<AlipayInfoBeanResponse>(this) {
            @Override
            public void onLogicSuccess(AlipayInfoBeanResponse baseApiResponse) {
                handleResponse(baseApiResponse);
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

            public void handleResponse(AlipayInfoBeanResponse response) {
                super.onLogicSuccess(response);

                AlipayInfoBean bean = response.getData();
                if(bean!=null && !TextUtils.isEmpty(bean.getBankNo())) {
                    aliPayNum = bean.getBankNo();
                }
                updateAliPayView();
            }

            @Override
            public void onLogicFailure(String code, String errorMessage) {
                super.onLogicFailure(code, errorMessage);
                ToastUtils.show(TiXianActivity2.this, errorMessage);
            }
        });
    }

    /**
     * Fetches the bound cards; this request is started with send, and its callback is registered
     * with setCallback instead of being passed to execute.
     */
    private void loadCarInfo(){
        BankCardListRequest request = new BankCardListRequest(this);
        request.send(this);
        request.setCallback(new BaseApiCallback<CarBeanResponse>(this) {
            @Override
            public void onLogicSuccess(CarBeanResponse baseApiResponse) {
                handleResponse(baseApiResponse);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void handleResponse(CarBeanResponse response) {
                super.onLogicSuccess(response);
                ArrayList<CarBean> list = new ArrayList<>();
                list= (ArrayList<CarBean>) response.getData();
                if(list!=null && list.size()>0) {
                    // The first card in the list becomes the default; an empty or null list leaves
                    // carBean unchanged before the redraw.
                    carBean = list.get(0);
                }
                updateCarView();
            }

            @Override
            public void onLogicFailure(String code, String errorMessage) {
                ToastUtils.show(TiXianActivity2.this, errorMessage);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports to PageTracker every time the screen comes back to the foreground, not only on
        // first creation.
        PageTracker.onResume((Context)this);
    }
}
