/*
 * Shows the text passed in the "url" extra under a fixed title, with the title's right-hand text
 * hidden and a back icon that closes the screen. Each resume is reported to PageTracker.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;

/**
 * 二维码扫描结果信息页面
 *
 */
public class ScanResultActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleText;
    private TextView titleRightText;
    private TextView resultUrlText;
    private ImageView backButton;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        // Without the extra this is null, and setText then shows empty text.
        url = getIntent().getStringExtra("url");
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("提示");
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        titleRightText.setVisibility(View.GONE);
        resultUrlText = (TextView) findViewById(R.id.scan_result_url);
        resultUrlText.setText(url);
        backButton = (ImageView) findViewById(R.id.title_back);
        // The back icon is the only view wired to onClick, so the switch only handles title_back.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_back:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike ScanActivity, this screen reports only resumes and never calls onPageCreated.
        PageTracker.onPageResumed((Context) this);
    }
}
