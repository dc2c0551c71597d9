/*
 * Shows the review status of an application and lets the user reapply once the server allows it.
 * onCreate reads the state code from the launching intent, binds the views, draws the screen for
 * that state, and then asks the server for live details. The reply fills in the time and reason
 * text and sets canReapply, which the throttled click handler reads when the button is pressed.
 * The views bound in onReset are shared by every later step, so that method must run before
 * anything else touches them.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.JiSuEndBean;
import com.dranevex.xzbx.bean.JiSuEndBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.net.api.FastWithdrawalStatusRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 审核状态界面
 */

public class SpeedLiftingStateActivity extends BaseActivity {

    private TextView titleText;
    private TextView titleRightText;
    private ImageView titleRightImage;
    private TextView stateText;
    private View failLayout;
    private ImageView stateImage;
    private View titleLayout;
    private TextView failReasonText;
    private TextView failTime;
    private TextView failTimeLabel;
    /**
     * Stays false until a server reply carries reapplyFlag 1, so a press before the reply arrives,
     * or after a failed request, only shows the wait-until toast.
     */
    private boolean canReapply;
    private Button practiceButton;

    private int stateCode; // 0 提交成功，1 审核中 2 审核失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_lifting_state);
        // A missing "code" extra falls back to 0, which is drawn as the submitted state.
        stateCode = getIntent().getIntExtra("code", 0);
        // Must come before renderState and loadData, because both write to fields that are only
        // assigned here.
        onReset();
        renderState();
        // Started after the local render, so the screen shows the status built from the intent
        // until the reply overwrites the time, reason and button.
        loadData();
    }

    private void onReset() {
        titleText = (TextView) findViewById(R.id.title_text);
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        stateText = (TextView) findViewById(R.id.speed_lifting_state_tv);
        titleLayout = findViewById(R.id.title_rl);

        // This ImageView's id is title_right_text2, and the click switch matches on that id, so it
        // opens customer service just as the text beside it does.
        titleRightImage = (ImageView) findViewById(R.id.title_right_text2);

        titleRightImage.setVisibility(View.VISIBLE);

        bindClick(titleRightImage);
        bindClick(titleRightText);

        failReasonText = (TextView) findViewById(R.id.speed_lifting_fail_reason); // 失败原因
        failTime = (TextView) findViewById(R.id.speed_lifting_fail_time);
        failTimeLabel = (TextView) findViewById(R.id.speed_lifting_fail_timetv);

        bindClick(findViewById(R.id.title_back));
        stateImage = (ImageView) findViewById(R.id.speed_lifting_state_iv);

        failLayout = findViewById(R.id.speed_lifting_fail);

        practiceButton = (Button) findViewById(R.id.btnPracticeFail);

        bindClick(practiceButton);
    }

    /**
     * Picks the icon, message, time label and title bar colour from stateCode. Only state 2 shows
     * the failure block with the reason and the reapply button. For any code other than 0, 1 or 2
     * the title texts and time are set, but the layout keeps its default state views.
     */
    private void renderState() {
        titleText.setText("审核状态");
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText("客服");
        titleRightImage.setImageResource(R.mipmap.speed_lifting_service_icon);
        // This text is shown until the server reply supplies a non-empty applicationTime. It is
        // also the text quoted in the wait-until toast.
        failTime.setText("2017/9/10 17:00");
        if (stateCode == 0) {
            failLayout.setVisibility(View.GONE);
            stateText.setText("恭喜，您的申请已提交成功，\n我们将于24小时内告知您审核结果，\n请您耐心等待~~");
            failTimeLabel.setText("申请提交时间：");
            stateImage.setImageResource(R.mipmap.practice_tijiao);
            titleLayout.setBackgroundColor(0xFF3BB21F);
        } else if (stateCode == 1) {
            failLayout.setVisibility(View.GONE);
            failTimeLabel.setText("申请提交时间：");
            stateText.setText("您的申请正在审核中！\n我们将于24小时内告知您审核结果，\n请您耐心等待~~");
            titleLayout.setBackgroundColor(0xFF51A6FF);
            stateImage.setImageResource(R.mipmap.practice_doing);
        } else if (stateCode == 2) {
            failReasonText.setText("失败原因");
            // In the failure state the same failTime view is labelled as the reapply date, so the
            // server's applicationTime is read as the earliest date to try again.
            failTimeLabel.setText("重新申请日期：");
            titleLayout.setBackgroundColor(0xFFFF393A);
            stateText.setText("抱歉，您的申请没有通过审核！");
            failLayout.setVisibility(View.VISIBLE);
            stateImage.setImageResource(R.mipmap.practice_fail);
        }
    }

    /**
     * throttleFirst passes only the first click in each two-second window, so a double tap cannot
     * open two activities. The switch matches on the id of the bound view, so each of the four
     * views needs a case here or its clicks do nothing.
     */
    private void bindClick(View view) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.title_right_text:
                        startActivity(new Intent(SpeedLiftingStateActivity.this, CustomerServiceActivity.class));
                        break;
                    case R.id.title_back:
                        SpeedLiftingStateActivity.this.finish();
                        break;
                    case R.id.title_right_text2:
                        startActivity(new Intent(SpeedLiftingStateActivity.this, CustomerServiceActivity.class));
                        break;
                    case R.id.btnPracticeFail:
                        Intent intent;
                        // The reapply path sends the user to the first step still missing. If
                        // real-name check is 0 the user goes to personal info (request 1).
                        // Otherwise, if no card is bound (isBundleCard 0), the user goes to card
                        // binding (request 2). Only when both are done does it open
                        // JiSuShenQingActivity with code 1. With null login info the press does
                        // nothing.
                        if (canReapply) {
                            LoginInfo info = UserInfoPrefs.getInstance(SpeedLiftingStateActivity.this).getLoginInfo();
                            if (info != null) {
                                if (info.getIsRealCheck() == 0) {
                                    intent = new Intent(SpeedLiftingStateActivity.this, PersonInfoActivity.class);
                                    intent.putExtra("type", "modify_unrealname");
                                    startActivityForResult(intent, 1);
                                    break;
                                }
                                if (info.getIsBundleCard() == 0) {
                                    startActivityForResult(new Intent(SpeedLiftingStateActivity.this, BindCarActivity.class), 2);
                                    break;
                                }
                                intent = new Intent(SpeedLiftingStateActivity.this, JiSuShenQingActivity.class);
                                intent.putExtra("code", 1);
                                SpeedLiftingStateActivity.this.startActivity(intent);
                            }
                        } else {
                            // Shown when the server has not set reapplyFlag to 1, using whatever
                            // time text is on screen at the moment.
                            ToastUtils.show(SpeedLiftingStateActivity.this, "请于" + failTime.getText().toString() + "时间之后再次申请");
                        }
                        break;
                }
            }
        });
    }

    private void loadData() {
        FastWithdrawalStatusRequest withdrawalStatusRequest = new FastWithdrawalStatusRequest(this);
        withdrawalStatusRequest.request(this);
        // Shows the loading dialog in onLogicStart and dismisses it in onLogicFinish around the
        // request. On success, data goes through showResult.
        withdrawalStatusRequest.execute(new BaseApiCallback<JiSuEndBeanResponse>(this){

            @Override
            public void onLogicSuccess(JiSuEndBeanResponse response) {
                showResult(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            // Empty applicationTime or remark values leave the current text in place. reapplyFlag
            // 1 enables reapplying and switches the button to exit_sel, and any other value
            // disables it with go_nor. A null data object changes nothing.
            public void showResult(JiSuEndBeanResponse response){
                super.onLogicSuccess(response);
                JiSuEndBean bean = response.getData();
                if (bean != null){
                    if (!TextUtils.isEmpty(bean.getApplicationTime())){
                        failTime.setText(bean.getApplicationTime());
                    }
                    if (!TextUtils.isEmpty(bean.getRemark())){
                        failReasonText.setText(bean.getRemark());
                    }
                    if (bean.getReapplyFlag() == 1){
                        canReapply = true;
                        practiceButton.setBackgroundResource(R.drawable.exit_sel);
                    } else {
                        canReapply = false;
                        practiceButton.setBackgroundResource(R.drawable.go_nor);
                    }
                }
            }

            // Does not call super and only toasts the server message, so canReapply keeps its last
            // value.
            @Override
            public void onLogicFailure(String code, String msg) {
                ToastUtils.show(SpeedLiftingStateActivity.this,msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first show.
        PageTracker.trackPage(this);
    }


}
