/*
 * Test screen that opens StaticWebActivity on the address typed into its text field, with a fixed
 * title.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;

public class TestActivity extends BaseActivity implements CustomClickListener {

    private EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        et = (EditText) findViewById(R.id.et);
        // PageTracker.bindClick routes the button's clicks to customClick.
        PageTracker.bindClick(findViewById(R.id.bt), this);
    }

    @Override
    public void customClick(View view) {
        // Blank or whitespace-only input is ignored. Otherwise the trimmed text is passed as the
        // url extra.
        if (!TextUtils.isEmpty(et.getText().toString().trim())) {
            Intent intent = new Intent(this, StaticWebActivity.class);
            intent.putExtra("url", et.getText().toString().trim());
            intent.putExtra("title", "测试");

            startActivity(intent);
        }
    }
}
