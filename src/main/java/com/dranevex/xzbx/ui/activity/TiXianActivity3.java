/*
 * Shows a read-only summary of the receiving account, built entirely from intent extras: bank name
 * and number, holder name, a hint text and the amount. Both the back button and the submit button
 * only close the screen, and nothing is sent anywhere.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;

public class TiXianActivity3 extends BaseActivity implements View.OnClickListener {

    private double price;
    private TextView carNameTv;
    private TextView priceTv;
    private TextView nameTv;
    private TextView tishiTv;
    private TextView submitBt;
    /**
     * These "" defaults are always overwritten in onCreate, and getStringExtra returns null when
     * an extra is absent.
     */
    private String bankNameNo="";
    private String name="";
    private String tishi="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tixian3);
        super.onCreate(savedInstanceState);
        price = getIntent().getDoubleExtra("price", 0.0);
        bankNameNo = getIntent().getStringExtra("bankNameNo");
        name = getIntent().getStringExtra("name");
        tishi = getIntent().getStringExtra("tishi");
        onReset();
    }

    private void onReset() {
        nameTv = (TextView)findViewById(R.id.activity_tixian3_name);
        tishiTv = (TextView)findViewById(R.id.activity_tixian3_tishi);
        carNameTv = (TextView)findViewById(R.id.activity_tixian3_car_name);
        priceTv = (TextView)findViewById(R.id.activity_tixian3_priceTv);
        submitBt = (TextView)findViewById(R.id.activity_tixian3_bt);

        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.title_text)).setText("收款账号");
        findViewById(R.id.title_back).setOnClickListener(this);
        submitBt.setOnClickListener(this);

        carNameTv.setText(bankNameNo);
        nameTv.setText(name);
        tishiTv.setText(tishi);
        // The double is shown through Double.toString, so 100 appears as "100.0" and 10000000
        // appears as "1.0E7".
        priceTv.setText(""+price);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back:
                finish();
                break;
            // Submitting only closes the screen, just like the back button.
            case R.id.activity_tixian3_bt:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.track((Context) this);
    }
}
