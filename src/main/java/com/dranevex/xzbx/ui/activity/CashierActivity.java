/*
 * Runs the checkout for one order. The intent extras identify the order, the server supplies the
 * payment methods, and the chosen method is submitted with an SMS code when that method requires
 * one. The submit response decides the next step: methods "5" and "6" hand the returned pay info
 * to the Alipay or WeChat SDK, and other methods go straight to handleSubmitResult. Alipay results
 * come back through RxBus as event 3002, and event 3003 triggers delayed success handling; both
 * are handled in onNextRxBus. submitResult is set by each successful submission and read later, so
 * handleSubmitResult does nothing before a submission has returned data.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.AlipayLocalResultBean;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.PayListBean;
import com.dranevex.xzbx.bean.PayListBeanResponse;
import com.dranevex.xzbx.bean.SubmitPayBean;
import com.dranevex.xzbx.bean.SubmitPayBeanResponse;
import com.dranevex.xzbx.bean.WeChatPayInfoBean;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.net.api.CashierDeskInitRequest;
import com.dranevex.xzbx.net.api.SubmitPayRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.PayMethodAdapter;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.ui.uitools.VerifyCodeDialog2;
import com.dranevex.xzbx.utils.common.JsonUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CashierActivity extends BaseActivity {
    private TextView payButton, moneyText;
    private ListView listView;
    private PayMethodAdapter payAdapter;
    /**
     * Order details from the launching intent, passed unchanged to both the method-list request
     * and the submit request.
     */
    private String businessService, businessMethod, orderCode, productName;
    /**
     * Data from the latest successful submission; read later by the pay and result handlers,
     * including from RxBus events.
     */
    private SubmitPayBean submitResult;
    /**
     * Set only by the adapter's selection callback; while it is null the pay button shows a prompt
     * instead of submitting.
     */
    private PayListBean selectedPay;
    /**
     * Value of the "type" extra, 0 when absent; 1 makes leaving the screen ask for confirmation
     * first.
     */
    private int type;
    /**
     * Starts empty so the adapter has a list before the server responds; it is replaced only by a
     * non-empty response.
     */
    private ArrayList<PayListBean> payList = new ArrayList<>();
    /**
     * Kept in a field so the code listener, which runs later, can pass this same dialog to
     * submitPay to be dismissed.
     */
    private VerifyCodeDialog2 smsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        onReset();
        type = getIntent().getIntExtra("type", 0);
        businessService = getIntent().getStringExtra("businessService");
        businessMethod = getIntent().getStringExtra("businessMethod");
        orderCode = getIntent().getStringExtra("orderCode");
        productName = getIntent().getStringExtra("productName");
        payAdapter = new PayMethodAdapter(this);
        payAdapter.setListener(new PayMethodAdapter.PaySelectListener() {
            @Override
            public void onPaySelected(PayListBean payBean) {
                // Selecting a method restyles the pay button and shows that method's amount.
                payButton.setBackgroundResource(R.drawable.button_bg);
                selectedPay = payBean;
                moneyText.setText(selectedPay.getAmount());

            }
        });
        payAdapter.setItems(payList);
        listView.setAdapter(payAdapter);
        loadPayList(businessService, businessMethod, orderCode, productName);


    }

    private void onReset() {
        listView = (ListView) findViewById(R.id.cashier_list);
        ((TextView) findViewById(R.id.title_text)).setText("支付");
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        bindClicks(findViewById(R.id.title_back));
        payButton = (TextView) findViewById(R.id.cashier_bt);
        moneyText = (TextView) findViewById(R.id.cashier_money);
        bindClicks(payButton);
    }

    private void bindClicks(View view) {
        // throttleFirst lets only the first click in each two-second window through, so a quick
        // double tap cannot submit twice or open two exit dialogs.
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object o) throws Exception {
                        switch (view.getId()) {
                            case R.id.title_back:
                                if (type == 1) {
                                    confirmExit();
                                } else {
                                    finish();
                                }
                                break;
                            case R.id.cashier_bt:
                                if (selectedPay != null) {
                                    // A method flagged "1" needs an SMS code: the dialog collects
                                    // it and then submits with it. Other methods submit at once
                                    // with an empty code.
                                    if ("1".equals(selectedPay.getIsSms())) {
                                        smsDialog = new VerifyCodeDialog2(CashierActivity.this, UserInfoPrefs.getInstance(CashierActivity.this).getLoginInfo().getMobile(), "7", new VerifyCodeDialog2.OnCodeEnteredListener() {
                                            @Override
                                            public void onCodeEntered(String code) {
                                                submitPay(selectedPay.getPayMethod(), code, smsDialog);

                                            }
                                        });
                                        smsDialog.show();
                                    } else {
                                        submitPay(selectedPay.getPayMethod(), "", null);
                                    }

                                } else {
                                    ToastUtils.show(CashierActivity.this, "请选择支付方式");
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Fetches the payment methods for this order and shows the shared loading dialog while the
     * request runs.
     */
    private void loadPayList(String businessService, String businessMethod, String orderCode, String productName) {
        CashierDeskInitRequest request = new CashierDeskInitRequest(this);
        request.send(this, businessService, businessMethod, orderCode, productName);
        request.execute(new BaseApiCallback<PayListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(PayListBeanResponse response) {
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

            public void handleResponse(PayListBeanResponse response) {
                super.onLogicSuccess(response);
                // A null or empty response leaves the current list and the adapter untouched.
                if (response.getData() != null && response.getData().size() > 0) {
                    payList = (ArrayList<PayListBean>) response.getData();
                    payAdapter.setItems(payList);
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                ToastUtils.show(CashierActivity.this, message);

            }
        });
    }

    /**
     * Sends the chosen method and the optional SMS code. dialog2 is null when no code was needed;
     * it is dismissed only when the request succeeds, so it stays open after a failure.
     */
    private void submitPay(final String payMethod, String smsCode, final VerifyCodeDialog2 dialog2) {
        SubmitPayRequest request = new SubmitPayRequest(getContext());
        request.submitPay(this, payMethod, productName, orderCode, smsCode);
        request.execute(new BaseApiCallback<SubmitPayBeanResponse>(getContext()) {
            @Override
            public void onLogicSuccess(SubmitPayBeanResponse response) {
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

            public void handleResponse(SubmitPayBeanResponse response) {
                super.onLogicSuccess(response);
                if (dialog2 != null) {
                    dialog2.dismissIfShowing();
                }
                submitResult = response.getData();
                // A response without data ends here with no further feedback.
                if (submitResult != null) {
                    if (TextUtils.equals("5", payMethod) || TextUtils.equals("6", payMethod)) {  //5:支付宝 6:微信
                        // When the server flags the order as already being paid ("1"), its
                        // confirmation message is shown first; only doOk continues to the SDK, and
                        // doFalse drops the attempt.
                        if (TextUtils.equals("1", submitResult.getIsPayIng())) {
                            new MessageDialog(CashierActivity.this, submitResult.getPayConfirmMsg(), 0, new MessageDialog.ButtonCallback() {
                                @Override
                                public void doOk() {
                                    handlePayResult(payMethod, submitResult);

                                }

                                @Override
                                public void doFalse() {

                                }
                            }).show();
                        } else {
                            handlePayResult(payMethod, submitResult);
                        }

                    } else {
                        // Other methods are settled by the server response itself, so its success
                        // flag goes straight to handleSubmitResult.
                        handleSubmitResult(submitResult.getIsSuccess());
                    }

                }

            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
                // A message equal to the fixed poor-network text is shown as a toast; any other
                // failure message is shown in a dialog whose buttons take no action.
                if (!"网络不佳".equals(message)) {
                    new MessageDialog(CashierActivity.this, message, 1, new MessageDialog.ButtonCallback() {
                        @Override
                        public void doOk() {

                        }

                        @Override
                        public void doFalse() {

                        }
                    }).show();
                } else {
                    ToastUtils.show(CashierActivity.this, message);
                }

            }
        });

    }

    /**
     * Alipay receives the pay info string as is. For WeChat the string is parsed as JSON into
     * WeChatPayInfoBean, and nothing happens if parsing yields null. Any other method code is
     * ignored.
     */
    private void handlePayResult(String payMethod, SubmitPayBean submitResult) {
        if (TextUtils.equals("5", payMethod)) {  //5:支付宝 6:微信
            payByAlipay(submitResult.getAppPayInfo());
        } else if (TextUtils.equals("6", payMethod)) {
            WeChatPayInfoBean weChatPayInfoBean = JsonUtils.fromJson(submitResult.getAppPayInfo(), WeChatPayInfoBean.class);
            if (weChatPayInfoBean != null) {
                payByWeChat(weChatPayInfoBean);
            }
        }
    }

    /**
     * s is the success flag, "1" for success. An rtnType of "1" sends the user back to the main
     * screen. Otherwise a non-empty rtnUrl opens in PayWebActivity, and on success event 3001 is
     * posted and the cashier finishes. For example, rtnType "0" with rtnUrl set and s "1" opens
     * the page, posts 3001 and finishes; with s "0" the page opens and the cashier stays.
     */
    private void handleSubmitResult(String s) {
        if (submitResult != null) {
            if (TextUtils.equals("1", submitResult.getRtnType())) {
                backToMain();
            } else {
                if (!TextUtils.isEmpty(submitResult.getRtnUrl())) {
                    Intent intent = new Intent(this, PayWebActivity.class);
                    intent.putExtra("title", "支付");
                    intent.putExtra("url", submitResult.getRtnUrl());
                    startActivity(intent);
                }
                if (TextUtils.equals("1", s)) {
                    EventMessage eventMessage = new EventMessage<>(3001);
                    RxBus.getInstance().post(eventMessage);
                    finish();
                }

            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume((Context) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the title back button; returning true stops the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (type == 1) {
                confirmExit();
            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Reached only when type is 1: doOk leaves the user on the cashier, and doFalse closes it
     * without paying.
     */
    private void confirmExit() {
        MessageDialog messageDialog = new MessageDialog(CashierActivity.this, "您当前订单尚未支付，是否放弃支付", 0, new MessageDialog.ButtonCallback() {
            @Override
            public void doOk() {
            }

            @Override
            public void doFalse() {
                finish();
            }
        });
        messageDialog.setPositiveText("继续支付");
        messageDialog.setNegativeText("重新提问");
        messageDialog.show();
    }

    private void backToMain() {
        // The "refresh" broadcast is sent before MainActivity starts with code 2 as its extra, and
        // then the cashier finishes.
        Intent brodcast = new Intent("refresh");
        sendBroadcast(brodcast);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("code", 2);
        startActivity(intent);
        finish();
    }

    /**
     * payV2 blocks until Alipay returns, so subscribeOn moves the work onto an io thread. There is
     * no observeOn, so onAlipayResult runs on that thread as well, and the 3002 handler wraps its
     * UI work in runOnUiThread.
     */
    private void payByAlipay(final String payInfo) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(payInfo);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(@NonNull String orderInfo) throws Exception {
                        PayTask payTask = new PayTask(CashierActivity.this);
                        Map<String, String> result = payTask.payV2(payInfo, true);
                        return result;
                    }
                }).subscribe(new Consumer<Map<String, String>>() {
            @Override
            public void accept(@NonNull Map<String, String> result) throws Exception {
                onAlipayResult(result);
            }
        });

    }

    /**
     * The app id is registered with the WeChat API before the request is sent. Each PayReq field
     * is copied from the server's pay info, and the return value of sendReq is not checked here.
     */
    private void payByWeChat(WeChatPayInfoBean submitResult) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, submitResult.getAppid());
        api.registerApp(submitResult.getAppid());
        PayReq req = new PayReq();
        req.appId = submitResult.getAppid();
        req.partnerId = submitResult.getPartnerid();
        req.prepayId = submitResult.getPrepayid();
        req.packageValue = submitResult.getPackageX();
        req.nonceStr = submitResult.getNoncestr();
        req.timeStamp = submitResult.getTimestamp();
        req.sign = submitResult.getSign();
        api.sendReq(req);
    }

    /**
     * Wraps the Alipay result map in event 3002 and posts it on RxBus; onNextRxBus below handles
     * that event.
     */
    private void onAlipayResult(Map<String, String> result) {
        EventMessage eventMessage = new EventMessage<Map<String, String>>(result, 3002);
        postBusEvent(eventMessage);

    }

    private void postBusEvent(EventMessage<Map<String, String>> alipayLocalResultBean) {
        RxBus.getInstance().post(alipayLocalResultBean);
    }

    @Override
    public void onNextRxBus(EventMessage eventMessage) {
        super.onNextRxBus(eventMessage);
        // A resultStatus of "9000" is treated as a paid order and settled with success flag "1";
        // any other status only shows a failure toast.
        if (eventMessage.getCode() == 3002) {
            AlipayLocalResultBean aliPayBean = new AlipayLocalResultBean((Map<String, String>) eventMessage.getData());
            aliPayBean.getResult();
            String resultStatus = aliPayBean.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(CashierActivity.this, "支付成功");
                        handleSubmitResult("1");
                    }
                });


            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(CashierActivity.this, "支付失败");
                    }
                });
            }

        } else if (eventMessage.getCode() == 3003) {
            // Event 3003 settles the order as successful after a 300 ms timer. The result is
            // delivered on the main thread so handleSubmitResult can start activities and finish
            // the screen.
            Observable.timer(300L, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long alipayLocalResultBean) throws Exception {
                            onTimeout(alipayLocalResultBean);
                        }

                        public void onTimeout(Long alipayLocalResultBean) throws Exception {
                            handleSubmitResult("1");
                        }
                    });

        }

    }


}
