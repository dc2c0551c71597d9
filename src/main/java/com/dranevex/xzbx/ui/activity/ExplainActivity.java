/*
 * Shows a fixed explanatory text under the title "特别说明", hides the title bar's right-side text and
 * closes when the back view is tapped. onResume reports the page to PageTracker.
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
 * 特别说明页面
 */
public class ExplainActivity extends BaseActivity implements View.OnClickListener {
    //标题控件
    private TextView titleText;
    //标题栏右面文字
    private TextView titleRightText;
    //返回键
    private ImageView backButton;
    //内容控件
    private TextView explainText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        onReset();
    }

    //初始化控件
    private void onReset() {
        backButton = (ImageView) findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("特别说明");
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        // The shared title bar's right-hand text is hidden because this page has no action for it.
        titleRightText.setVisibility(View.GONE);
        explainText = (TextView) findViewById(R.id.explain_tv);
        explainText.setText("示例应用在此说明，您通过本软件参与的商业活动的最终解释权归示例应用所有。");
    }

    @Override
    public void onClick(View v) {
        // The back view is the only view given this listener, so other ids never reach this
        // method.
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }
}
