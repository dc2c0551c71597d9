/*
 * Shows the outcome of a submitted withdrawal, using two string extras from the launching intent.
 * The overridden finish sends "refreshIncome" and "refreshSpeedLifting" broadcasts, so leaving
 * through the back icon or the close button makes the summary screen reload its credit info.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;

public class SpeedLiftingResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private TextView titleRightText;
    private TextView closeButton;

    private TextView successMoneyText;
    private TextView restMoneyText;
    private String successLimit;
    private String remainingQuota;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_lifting_result);
        // Both extras are read as Strings before onReset, because onReset writes them into the
        // views. SpeedLiftingSelectActivity fills them from its submit response.
        successLimit = getIntent().getStringExtra("successLimit");
        remainingQuota = getIntent().getStringExtra("remainingQuota");
        onReset();
    }

    private void onReset() {

        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("极速提现");

        titleRightText = (TextView) findViewById(R.id.title_right_text);
        titleRightText.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        successMoneyText = (TextView) findViewById(R.id.speed_lifting_result_sucess_money);
        successMoneyText.setText(successLimit);
        restMoneyText = (TextView) findViewById(R.id.speed_lifting_result_rest_money);
        // Only the remaining quota gets the unit suffix; the success value is displayed exactly as
        // received.
        restMoneyText.setText(remainingQuota + "元");
        closeButton = (TextView) findViewById(R.id.speed_lifting_result_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back:
            finish();
            break;
        case R.id.speed_lifting_result_close:
            finish();
            break;

        default:
            break;
        }
    }

    /**
     * Sends the broadcasts on every finish call, from either click case, before delegating to the
     * base finish.
     */
    @Override
    public void finish() {
        sendBroadcast(new Intent("refreshIncome"));
        sendBroadcast(new Intent("refreshSpeedLifting"));
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }
}
