/*
 * Shows the user's coin balance summary. onCreate binds the title buttons and six text views, then
 * loadData sends ZhiCoinInfoRequest. Its callback shows the loading dialog when the request starts
 * and fills the text views from the response data on success. The dialog is dismissed when the
 * request finishes. The right title button opens ZhiJinBiListActivity with the detailed entries.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ZhiJinBiBean;
import com.dranevex.xzbx.bean.ZhiJinBiBeanResponse;
import com.dranevex.xzbx.net.api.ZhiCoinInfoRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/****
 *
 *智金币主页
 */
public class ZhiJinBiActivity extends BaseActivity {
    /**
     * Total balance, current period range, period income and expense, and all-time income and
     * expense, all filled by showData.
     */
    private TextView amountText,periodTimeText,periodIncomeText,periodExpendText,allIncomeText,allExpendText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zhijinbi);
        super.onCreate(savedInstanceState);
        onReset();
        loadData();
    }

    private void onReset(){
        amountText = (TextView) findViewById(R.id.zhijinbi_num);
        periodTimeText = (TextView) findViewById(R.id.zhijinbi_time);
        periodIncomeText = (TextView) findViewById(R.id.zhijinbi_benqi_xinzeng);
        periodExpendText = (TextView) findViewById(R.id.zhijinbi_benqi_xiaohao);
        allIncomeText = (TextView) findViewById(R.id.zhijinbi_leiji_huode);
        allExpendText = (TextView) findViewById(R.id.zhijinbi_leiji_xiaohao);

        bindDebouncedClick(findViewById(R.id.title_back));
        bindDebouncedClick(findViewById(R.id.title_right_text));
    }


    /**
     * Each value is shown as the bean returns it; the period line joins start and end with "——"
     * after a fixed label.
     */
    private void showData(ZhiJinBiBean data){
        amountText.setText(data.getTotalAmount());
        periodTimeText.setText("本期起止日期："+data.getCurrentPeriodStart()+"——"+data.getCurrentPeriodEnd());
        periodIncomeText.setText(data.getCurrentPeriodIncome());
        periodExpendText.setText(data.getCurrentPeriodExpend());
        allIncomeText.setText(data.getAllIncome());
        allExpendText.setText(data.getAllExpend());

    }

    private void loadData(){
        ZhiCoinInfoRequest request = new ZhiCoinInfoRequest(this);
        request.send(this);
        request.send(new BaseApiCallback<ZhiJinBiBeanResponse>(this) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();;
            }

            @Override
            public void onLogicSuccess(ZhiJinBiBeanResponse response) {
                handleResponse(response);
            }

            // Runs the base success handling first, then fills the views; a response with null
            // data leaves the layout's default texts in place.
            public void handleResponse(ZhiJinBiBeanResponse response) {
                super.onLogicSuccess(response);
                ZhiJinBiBean data = response.getData();
                if (data != null) {
                    showData(data);
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

        });
    }

    private void bindDebouncedClick(View view) {

        // 点击防抖
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()){
                    case R.id.title_back:
                        finish();
                        break;
                    case R.id.title_right_text:
                        startActivity(new Intent(ZhiJinBiActivity.this,ZhiJinBiListActivity.class));
                        break;

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackPage((Context) this);
    }
}
