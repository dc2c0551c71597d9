/*
 * Shows a full-screen policy tip that cannot be closed until a countdown of the given seconds has
 * run out. show starts an RxJava interval whose values appear in timeText; completion sets
 * dismissible and hides the countdown row. Until then the close button and back key are ignored,
 * and dismiss disposes the subscription held in timer.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dranevex.xzbx.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class FirstOpenPolicyTipDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    /**
     * Stays false until the countdown completes; onClick and onKeyDown both check it.
     */
    private boolean dismissible = false;

    private TextView timeText;
    private View timeLayout;
    private Disposable timer;
    private int seconds;

    public FirstOpenPolicyTipDialog(Activity context, int seconds) {
        super(context);
        this.activity = context;
        this.seconds = seconds;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        View view = getLayoutInflater().inflate(R
                .layout.dialog_first_open_all_insuranc_policy_tip, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(this.activity.getWindowManager().getDefaultDisplay().getWidth(),
                this.activity.getWindowManager().getDefaultDisplay().getHeight());
        super.setContentView(view, lp);
        initViews();
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        timeText = (TextView) findViewById(R.id.dialog_first_open_all_insurance_policy_tip_time);
        // Shows the starting value before the first tick arrives.
        timeText.setText(seconds + "");
        timeLayout = findViewById(R.id.dialog_first_open_all_insurance_policy_tip_time_ll);
        findViewById(R.id.dialog_first_open_all_insurance_policy_tip_out).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_first_open_all_insurance_policy_tip_out) {
            if (dismissible) {
                dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (dismissible) {
                dismiss();
            }
            // Back is consumed even while not dismissible, so it never reaches the default back
            // handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // Each call to show starts a new countdown and replaces timer with the new subscription.
        startCountdown();
    }


    private void startCountdown() {
        // The interval emits 0, 1, 2 and so on, the first at once and then one per second, and the
        // map turns tick n into seconds - n. take(seconds + 1) keeps that many values: with
        // seconds 5 the text shows 5, 4, 3, 2, 1, 0 over about five seconds, then completes.
        // observeOn moves each value to the main thread before any view is touched.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        //有多少秒就减多少，得到很多秒后的倒计时数字
                        return seconds - aLong;
                    }
                })
                .take(seconds + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        if (null != timeText) {
                            timeText.setText(aLong.intValue() + "");
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs only after the last value, 0, has been shown, which unlocks the
                        // close button and back key.
                        dismissible = true;
                        timeLayout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // Storing the Disposable lets dismiss stop the interval early.
                        timer = d;
                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // timer is null if the dialog is dismissed before it was ever shown.
        if (null != timer) {
            timer.dispose();
        }
    }
}
