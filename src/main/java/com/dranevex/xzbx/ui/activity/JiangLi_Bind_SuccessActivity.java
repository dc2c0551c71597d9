/*
 * Confirms a successful binding with a back button and two action buttons. Every click closes the
 * screen, and the right button also opens DetailedActivity.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;

public class JiangLi_Bind_SuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiangli_bind_success);
        onReset();
    }

    private void onReset(){
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.jiangli_bind_left).setOnClickListener(this);
        findViewById(R.id.jiangli_bind_right).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("绑定成功");
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        // finish only schedules the close, so the switch below still runs and the right button can
        // still start DetailedActivity.
        finish();
        switch (v.getId()){
            case R.id.title_back:
                break;
            // Of the three buttons, only this one opens another screen; the others just close this
            // one.
            case R.id.jiangli_bind_right:
                Intent intent = new Intent(JiangLi_Bind_SuccessActivity.this,DetailedActivity.class);
                startActivity(intent);
                break;
            case R.id.jiangli_bind_left:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }
}
