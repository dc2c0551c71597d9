/*
 * Shows the user's Alipay account name and number fetched from the server when the screen opens,
 * with a button to call customer service. Leaving through the title back view or the back key goes
 * through onReset, which returns the fetched number to the caller as the "alipayNum" extra with
 * RESULT_OK when one was loaded. If the fetch failed or gave no number, no result is set before
 * finishing.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.AlipayInfoBean;
import com.dranevex.xzbx.bean.AlipayInfoBeanResponse;
import com.dranevex.xzbx.net.api.AliPayAccountRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.PhoneActionHelper;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ZFBInfoActivity extends BaseActivity {

    private TextView titleText, realNameText, numberText, callText;
    //支付宝的信息
    private AlipayInfoBean alipayInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zfbinfo);
        initViews();
        loadAlipayInfo();
    }

    private void initViews() {
        callText = (TextView) findViewById(R.id.zfb_info_tv_call);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("支付宝");
        realNameText = (TextView) findViewById(R.id.zfb_info_tv_realname);
        numberText = (TextView) findViewById(R.id.zfb_info_tv_number);
        setClickListener(findViewById(R.id.title_back));
        setClickListener(callText);
    }

    private void setClickListener(final View view) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.title_back://返回
                        // Back goes through onReset rather than finishing directly, so a loaded
                        // number is handed back.
                        onReset();
                        break;
                    case R.id.zfb_info_tv_call:
                        PhoneActionHelper.call(ZFBInfoActivity.this, getResources().getString(R.string.kefu_call));
                        break;
                }
            }
        });

    }

    private void loadAlipayInfo() {
        // Sets up the account query; the loading dialog covers the call from start to finish.
        AliPayAccountRequest add_aliPayAccount = new AliPayAccountRequest(this);
        add_aliPayAccount.get(this);
        add_aliPayAccount.execute(new BaseApiCallback<AlipayInfoBeanResponse>(this) {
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
            public void onLogicSuccess(AlipayInfoBeanResponse response) {
                handleResponse(response);
            }

            public void handleResponse(AlipayInfoBeanResponse response) {
                super.onLogicSuccess(response);
                alipayInfo = response.getData();
                // A response without data leaves both labels unchanged.
                if (alipayInfo != null) {
                    realNameText.setText(alipayInfo.getAcountName());
                    numberText.setText(alipayInfo.getBankNo());
                }
            }

            @Override
            public void onLogicFailure(String apiPath, String errcode) {
                // Failures only reach the base handler; no message is shown here and alipayInfo
                // keeps its previous value.
                super.onLogicFailure(apiPath, errcode);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onReset so it returns the same result as the title back
        // view.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onReset();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the number is missing or empty, no result is set, so the caller receives Android's
     * default canceled result.
     */
    public void onReset() {
        if (alipayInfo != null && !TextUtils.isEmpty(alipayInfo.getBankNo())) {
            Intent intent = new Intent();
            intent.putExtra("alipayNum", alipayInfo.getBankNo());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }
}
