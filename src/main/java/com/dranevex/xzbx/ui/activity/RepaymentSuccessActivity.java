/*
 * Confirms a finished repayment by showing the amount passed as the "price" extra, then leads back
 * to IncomeActivity. The confirm button and the back key follow the same path: send a
 * "refreshIncome" broadcast, start IncomeActivity and finish this screen.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;

public class RepaymentSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView moneyText;
    private Button confirmButton;

    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_success);
        price = getIntent().getStringExtra("price");

        onReset();

    }

    private void onReset() {
        moneyText = (TextView)findViewById(R.id.repayment_success_money);
        confirmButton = (Button)findViewById(R.id.repayment_success_button);

        confirmButton.setOnClickListener(this);

        // An empty or missing price leaves the layout's default text in place.
        if(!TextUtils.isEmpty(price)){
            moneyText.setText(price);
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.repayment_success_button:
                // The broadcast goes out before IncomeActivity starts, so any registered receiver
                // can reload income data.
                sendBroadcast(new Intent("refreshIncome"));
                startActivity(new Intent(RepaymentSuccessActivity.this, IncomeActivity.class));
                finish();
                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the default back handling does not also run;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendBroadcast(new Intent("refreshIncome"));
            startActivity(new Intent(RepaymentSuccessActivity.this, IncomeActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }
}
