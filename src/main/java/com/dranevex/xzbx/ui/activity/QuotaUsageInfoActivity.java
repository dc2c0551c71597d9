/*
 * Shows the detail of one credit withdraw-cash record, identified by the bill number passed in the
 * Intent under "creditWithdrawCashBillNumber". onCreate reads that number, binds the views in
 * onReset, then calls loadUsageInfo. On success the callback stores the response data in usageLog
 * and calls bindData to fill the views. A loading dialog covers the request from start to finish,
 * and a failure only shows a toast, leaving the layout's default texts in place.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.QuotaUsageLogAttachInfoBean;
import com.dranevex.xzbx.bean.QuotaUsageLogBaseinfoBean;
import com.dranevex.xzbx.bean.QuotaUsageLogBean;
import com.dranevex.xzbx.bean.QuotaUsageLogBeanResponse;
import com.dranevex.xzbx.net.api.CreditWithdrawCashInfoRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;

public class QuotaUsageInfoActivity  extends BaseActivity implements View.OnClickListener{
    private TextView titleText;
    private TextView titleRightText;
    private ImageView titleBack;
    private TextView orderCodeText;
    private TextView brokerageTimeText;
    private TextView brokerageAmountText;
    private TextView withdrawTimeText;
    private TextView finishTimeText;
    private TextView timeText;
    private TextView timeKeyText;
    private TextView moneyText;
    private TextView cancelText;
    private TextView penaltyDaysText;
    private TextView penaltyStatusText;
    private TextView penaltyAmountText;
    private TextView repaymentAmountText;
    private View timeLayout;
    private View bottomLayout;

    /**
     * Key for the detail request, read from the Intent before loadUsageInfo runs.
     */
    private String billNumber;
    /**
     * Set only by a successful response, and bindData reads it, so bindData must not run before a
     * response has arrived.
     */
    private QuotaUsageLogBean usageLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quota_usage_info);
        billNumber = getIntent().getStringExtra("creditWithdrawCashBillNumber");
        // onReset has to come before loadUsageInfo because the callback writes into the views that
        // onReset looks up.
        onReset();
        loadUsageInfo();
    }

    /**
     * Looks up every detail view and wires only the back button to onClick.
     */
    private void onReset() {
        titleText =(TextView) findViewById(R.id.title_text);
        titleText.setText("额度使用记录");

        titleRightText=(TextView) findViewById(R.id.title_right_text);
        titleRightText.setVisibility(View.GONE);

        titleBack =(ImageView) findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);

        orderCodeText =(TextView) findViewById(R.id.quota_usage_info_id);
        brokerageTimeText =(TextView) findViewById(R.id.quota_usage_info_time_xiadan);
        brokerageAmountText =(TextView) findViewById(R.id.quota_usage_info_tuiguang);
        withdrawTimeText =(TextView) findViewById(R.id.quota_usage_info_time_jisutixian);
        finishTimeText =(TextView) findViewById(R.id.quota_usage_info_time_daozhang);
        timeKeyText =(TextView) findViewById(R.id.quota_usage_info_time_xitong1);
        timeText =(TextView) findViewById(R.id.quota_usage_info_time_xitong2);
        moneyText =(TextView) findViewById(R.id.quota_usage_info_yihuankuan_money);
        cancelText =(TextView) findViewById(R.id.quota_usage_info_youyu);
        penaltyDaysText =(TextView) findViewById(R.id.quota_usage_info_days_yuqi);
        penaltyStatusText =(TextView) findViewById(R.id.quota_usage_info_is_weiyue);
        penaltyAmountText =(TextView) findViewById(R.id.quota_usage_info_weiyue_money);
        repaymentAmountText =(TextView)findViewById(R.id.quota_usage_info_zonghuankuan_money);

        timeLayout =findViewById(R.id.quota_usage_info_time_xitong_ll);
        bottomLayout =findViewById(R.id.quota_usage_info_bottom_ll);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }

    }

    /**
     * Fills the upper section from the base info and the bottom section from the attach info; each
     * part is checked on its own, so either may be missing without affecting the other.
     */
    private void bindData() {
        QuotaUsageLogBaseinfoBean baseInfo = usageLog.getBaseInfo();
        // With no base info the upper text views keep whatever text the layout gives them.
        if(baseInfo!=null){
            orderCodeText.setText("订单号：" + baseInfo.getOrderCode());
            brokerageTimeText.setText(baseInfo.getBrokerageTime());
            brokerageTimeText.setText(baseInfo.getBrokerageTime());
            brokerageAmountText.setText(baseInfo.getBrokerageAmount() + "元");
            withdrawTimeText.setText(baseInfo.getCreditWithdrawCashTime());
            finishTimeText.setText(baseInfo.getCreditWithdrawCashFinshTime());
            // The extra time row is a label and a value: an empty or null time key hides the whole
            // row, otherwise the label is shown with a full-width colon appended, next to
            // getTime().
            if(TextUtils.isEmpty(baseInfo.getTimeKey())){
               timeLayout.setVisibility(View.GONE);
            }else{
                timeLayout.setVisibility(View.VISIBLE);
                timeText.setText(baseInfo.getTime());
                timeKeyText.setText(baseInfo.getTimeKey()+"：");
            }
            moneyText.setText(baseInfo.getMoney() + "元");
        }
        QuotaUsageLogAttachInfoBean attachInfo = usageLog.getAttachInfo();
        // Without attach info the whole bottom section with the penalty and repayment figures is
        // hidden.
        if(attachInfo==null){
            bottomLayout.setVisibility(View.GONE);
        }else {
            bottomLayout.setVisibility(View.VISIBLE);
            cancelText.setText(attachInfo.getIsCancel());
            // Days and amounts are shown as the raw getter value with a unit suffix appended, so
            // any number formatting comes from the bean.
            penaltyDaysText.setText((attachInfo.getPenaltyDays()+"天"));
            penaltyStatusText.setText(attachInfo.getIsPenalty());
            penaltyAmountText.setText(attachInfo.getPenaltyAmount()+"元");
            repaymentAmountText.setText(attachInfo.getRepaymentAmount()+"元");
        }

    }

    /**
     * Builds the detail request for billNumber and executes it with a callback bound to this
     * activity.
     */
    private void loadUsageInfo() {
        CreditWithdrawCashInfoRequest request = new CreditWithdrawCashInfoRequest(this);
        request.queryCreditWithdrawCashInfo(this,billNumber);
         request.execute(new BaseApiCallback<QuotaUsageLogBeanResponse>(this) {
            @Override
            public void onLogicSuccess(QuotaUsageLogBeanResponse response) {
                handleResponse((QuotaUsageLogBeanResponse)response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // The loading dialog opened here is dismissed in onLogicFinish.
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            public void handleResponse(QuotaUsageLogBeanResponse response) {
                // Runs the base success handling before storing the data and binding it to the
                // views.
                super.onLogicSuccess(response);
                usageLog =response.getData();
                bindData();
            }

            @Override
            public void onLogicFailure(String errorCode, String message) {
                // Failure leaves the views unchanged; the server message is shown as a toast.
                super.onLogicFailure(errorCode, message);
                ToastUtils.show(QuotaUsageInfoActivity.this, message);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }
}
