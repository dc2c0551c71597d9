/*
 * Shows a bottom pop-up that reuses the photo-picker layout so the user can choose how to add a
 * step. The camera button is relabelled to mean a predefined step and returns type 1. The gallery
 * button is relabelled to mean a custom step and returns type 2. Tapping the backdrop or pressing
 * Back closes the pop-up without setting a result, so the caller gets the default cancelled
 * result. Every exit plays the push_bottom_out animation.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;

/**
 * 允许用户选择创建特定类型的step还是自己创建
 */
public class AddCustomStepActivity extends BaseActivity implements View.OnClickListener{
    private Button predefinedStepButton;
    private Button customStepButton;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the photo-selection layout, so the view ids below keep their camera, gallery and
        // cancel names.
        setContentView(R.layout.activity_select_photo);

        PageTracker.track(this);

        predefinedStepButton = (Button) findViewById(R.id.btn_pop_camera);
        predefinedStepButton.setText("添加一个预定义步骤");
        customStepButton = (Button) findViewById(R.id.btn_pop_gallery);
        customStepButton.setText("自己创建一个步骤");
        //该Button隐藏
        cancelButton = (Button) findViewById(R.id.btn_pop_cancle);
        // Hidden so that only the backdrop and the Back key can dismiss without choosing.
        cancelButton.setVisibility(View.GONE);

        customStepButton.setOnClickListener(this);
        predefinedStepButton.setOnClickListener(this);
        findViewById(R.id.job_pop_ly).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pop_camera:
                // This local is scoped to the whole switch, which is why the next case assigns to
                // it without declaring it again.
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                setResult(RESULT_OK, intent);
                finish();
                // Called after finish so the exit uses the slide-down animation instead of the
                // default transition.
                overridePendingTransition(R.anim.push_bottom_out, 0);
                break;
            case R.id.btn_pop_gallery:
                intent = new Intent();
                intent.putExtra("type", 2);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.push_bottom_out, 0);
                break;
            // The backdrop container dismisses the pop-up without calling setResult.
            case R.id.job_pop_ly:
                finish();
                overridePendingTransition(R.anim.push_bottom_out, 0);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of Back is consumed; any other key falls through to the default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            finish();
            overridePendingTransition(R.anim.push_bottom_out, 0);
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.track((Context) this);
    }
}
