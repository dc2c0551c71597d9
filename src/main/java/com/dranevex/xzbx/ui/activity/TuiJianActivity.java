/*
 * Shows the referral reward summary. onCreate sends a RecommendRewardRequest and keeps the loading
 * dialog open until the request finishes. On success it stores the returned TuiJianBean and fills
 * the person-count, income and highest-income text views. The title's right-hand text opens the
 * rules page in StaticWebActivity, and the main button opens TuiJianPersonActivity. The two list
 * rows open TuiJianListActivity and TuiJianListActivity2, passing the person count and income as
 * string extras.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.TuiJianBean;
import com.dranevex.xzbx.bean.TuiJianBeanResponse;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.RecommendRewardRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;

public class TuiJianActivity extends BaseActivity implements View.OnClickListener {

    private TextView topIncomeTv;
    private TextView incomeTv;
    private TextView personNumTv;
    private TextView submitBt;
    private TextView ruleTv;
    /**
     * Null until the request succeeds, and it stays null if the request fails; the list-row clicks
     * handle that case by sending "0" for both values.
     */
    private TuiJianBean tuiJianBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tuijian);
        super.onCreate(savedInstanceState);
        onReset();
        loadData();
    }

    private void onReset() {
        personNumTv = (TextView) findViewById(R.id.tuijian_personNum_Tv);
        incomeTv = (TextView) findViewById(R.id.tuijian_shouru_Tv);
        topIncomeTv = (TextView) findViewById(R.id.tuijian_topshouru_tv);
        submitBt = (TextView) findViewById(R.id.tuijian_bt);
        ruleTv = (TextView) findViewById(R.id.title_right_text);
        ((TextView) findViewById(R.id.title_text)).setText("推荐奖励");
        ruleTv.setText("奖励规则");

        submitBt.setOnClickListener(this);
        ruleTv.setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.tuijian_Iv).setOnClickListener(this);

        findViewById(R.id.tuijian_golistLy1).setOnClickListener(this);
        findViewById(R.id.tuijian_golistLy2).setOnClickListener(this);
    }

    /**
     * Only non-empty values replace the text, so a blank field leaves whatever the layout shows.
     */
    private void showData() {
        if (tuiJianBean != null) {
            if (!TextUtils.isEmpty(tuiJianBean.getRecommendPersonNum())) {
                personNumTv.setText(tuiJianBean.getRecommendPersonNum());
            }
            if (!TextUtils.isEmpty(tuiJianBean.getRecommendIncome())) {
                incomeTv.setText(tuiJianBean.getRecommendIncome());
            }
            if (!TextUtils.isEmpty(tuiJianBean.getRecommendhighestIncome())) {
                topIncomeTv.setText(tuiJianBean.getRecommendhighestIncome());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_text:
                Intent intent = new Intent(this, StaticWebActivity.class);
                intent.putExtra("url", ApiConfig.rewardRuleUrl);
                intent.putExtra("title", "奖励规则");
                startActivity(intent);
                break;
            case R.id.tuijian_bt:
                startActivity(new Intent(this, TuiJianPersonActivity.class));
                break;
            // Both list rows build the same extras. For example, a bean with an empty person count
            // and income "12.5" sends personNum "0" and price "12.5", and a null bean sends "0"
            // for both.
            case R.id.tuijian_golistLy1:
                Intent intent1 = new Intent(this, TuiJianListActivity.class);
                if (tuiJianBean != null) {
                    if (TextUtils.isEmpty(tuiJianBean.getRecommendPersonNum())) {
                        intent1.putExtra("personNum", "0");
                    } else {
                        intent1.putExtra("personNum", tuiJianBean.getRecommendPersonNum());
                    }
                    if (TextUtils.isEmpty(tuiJianBean.getRecommendIncome())) {
                        intent1.putExtra("price", "0");
                    } else {
                        intent1.putExtra("price", tuiJianBean.getRecommendIncome());
                    }
                } else {
                    intent1.putExtra("personNum", "0");
                    intent1.putExtra("price", "0");
                }
                startActivity(intent1);
                break;
            case R.id.tuijian_golistLy2:
                Intent intent2 = new Intent(this, TuiJianListActivity2.class);
                if (tuiJianBean != null) {
                    if (TextUtils.isEmpty(tuiJianBean.getRecommendPersonNum())) {
                        intent2.putExtra("personNum", "0");
                    } else {
                        intent2.putExtra("personNum", tuiJianBean.getRecommendPersonNum());
                    }
                    if (TextUtils.isEmpty(tuiJianBean.getRecommendIncome())) {
                        intent2.putExtra("price", "0");
                    } else {
                        intent2.putExtra("price", tuiJianBean.getRecommendIncome());
                    }
                } else {
                    intent2.putExtra("personNum", "0");
                    intent2.putExtra("price", "0");
                }
                startActivity(intent2);
                break;
        }
    }

    private void loadData() {
        RecommendRewardRequest recommendRewardRequest = new RecommendRewardRequest(this);
        recommendRewardRequest.queryRecommendReward(this);
        // BaseApiCallback calls onLogicStart before the request and onLogicFinish after it, and
        // these open and close the loading dialog around the call.
        recommendRewardRequest.execute(new BaseApiCallback<TuiJianBeanResponse>(this) {

            @Override
            public void onLogicSuccess(TuiJianBeanResponse response) {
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
                customDialog.dismissDialog();
            }

            // The override of onLogicSuccess forwards here, so the base success handling runs
            // through super before the data is stored and displayed.
            public void handleResponse(TuiJianBeanResponse response) {
                super.onLogicSuccess(response);
                tuiJianBean = response.getData();
                showData();
            }

            @Override
            public void onLogicFailure(String errorCode, String message) {
                // A failure only shows a toast; tuiJianBean and the text views keep their earlier
                // values.
                ToastUtils.show(TuiJianActivity.this, message);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.track((Context) this);
    }


}
