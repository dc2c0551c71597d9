/*
 * Confirms a finished appointment and offers three actions: going back, calling the
 * customer-service number from a string resource, and jumping to the appointment list. Taps pass
 * through a two-second click throttle, and the back key simply finishes the screen.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.PhoneActionHelper;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 预约成功
 */
public class YuYueSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue_success);
        onReset();
    }

    private void onReset() {
        ((TextView)findViewById(R.id.title_text)).setText("预约完成");
        findViewById(R.id.title_right_text).setVisibility(View.GONE);

        setClickListener(findViewById(R.id.title_back));
        setClickListener(findViewById(R.id.yuyue_success_phone));
        setClickListener(findViewById(R.id.yuyue_success_dingdan));
    }

    private void setClickListener(final View view) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.title_back://返回
                        finish();
                        break;
                    case R.id.yuyue_success_dingdan:
                        // Two activities start in order: the main screen with code 2, then the
                        // appointment list on top of it with code 1, which opens its second tab.
                        // This screen is not finished here.
                        Intent intent = new Intent(YuYueSuccessActivity.this,MainActivity.class);
                        intent.putExtra("code",2);
                        startActivity(intent);

                        Intent intent1 = new Intent(YuYueSuccessActivity.this,YuYueListActivity.class);
                        intent1.putExtra("code",1);
                        startActivity(intent1);

                        break;
                    case R.id.yuyue_success_phone:
                        PhoneActionHelper.call(YuYueSuccessActivity.this, getResources().getString(R.string.kefu_yuyue_call));
                        break;
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is consumed; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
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
