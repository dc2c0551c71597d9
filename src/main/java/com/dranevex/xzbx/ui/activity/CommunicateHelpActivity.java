/*
 * Shows a set of choices and closes itself, telling the activity that started it which button was
 * pressed through a "type" extra in a RESULT_OK intent: 1 for finish, 2 for reset, 3 for help.
 * Cancel, a tap on job_pop_ly and the back key close it without setting a result. Every close path
 * plays push_bottom_out as the exit animation.
 */
package com.dranevex.xzbx.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;

public class CommunicateHelpActivity extends BaseActivity implements View.OnClickListener {
    private Button helpButton, cancelButton, resetButton;
    private Button finishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cummunicate_help);
        PageTracker.trackCreate(this);
        finishButton = (Button) findViewById(R.id.btn_finish);
        resetButton = (Button) findViewById(R.id.btn_reset);
        helpButton = (Button) findViewById(R.id.btn_help);
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        finishButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // job_pop_ly gets the same listener, so a tap on it dismisses the screen the way cancel
        // does.
        findViewById(R.id.job_pop_ly).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The caller tells the actions apart only by the "type" value; paths that set no result
        // leave the caller with the default canceled result.
        switch (v.getId()) {
            case R.id.btn_help:
                Intent helpIntent = new Intent();
                helpIntent.putExtra("type", 3);
                setResult(Activity.RESULT_OK, helpIntent);
                finish();
                // overridePendingTransition is called right after finish so this screen leaves
                // with push_bottom_out and the screen beneath gets no enter animation (0).
                overridePendingTransition(R.anim.push_bottom_out, 0);
                break;
            case R.id.btn_cancle:
                finish();
                overridePendingTransition(R.anim.push_bottom_out, 0);
                break;
            case R.id.btn_finish:
                Intent finishIntent = new Intent();
                finishIntent.putExtra("type", 1);
                setResult(Activity.RESULT_OK, finishIntent);
                finish();
                overridePendingTransition(R.anim.push_bottom_out, 0);
                break;
            case R.id.btn_reset:
                Intent resetIntent = new Intent();
                resetIntent.putExtra("type", 2);
                setResult(Activity.RESULT_OK, resetIntent);
                finish();
                overridePendingTransition(R.anim.push_bottom_out, 0);
                break;
            case R.id.job_pop_ly:
                finish();
                overridePendingTransition(R.anim.push_bottom_out, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Action 0 is ACTION_DOWN, so back is handled on the press itself; returning true consumes
        // the event so the base back handling does not also run, while other keys go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == 0)) {
            finish();
            overridePendingTransition(R.anim.push_bottom_out, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to page tracking on each resume, alongside the create report in
        // onCreate.
        PageTracker.trackResume((Context) this);
    }
}
