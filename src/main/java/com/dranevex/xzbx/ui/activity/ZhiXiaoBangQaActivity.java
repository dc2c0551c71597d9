/*
 * Shows the user's questions and answers in two tabs, each backed by a ZxbQaFragment. The left
 * tab, labelled answered, is created with qaType "1". The right tab, labelled awaiting an answer,
 * is created with qaType "0". The starting tab comes from the intent extra, except that users
 * whose login info has a consultant code always start on the right. selectTab hides both
 * fragments, moves the half-screen indicator line under the chosen tab and shows that fragment,
 * adding it under its tag the first time.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.fragment.ZxbQaFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/****
 *
 *智小帮的问答
 */

public class ZhiXiaoBangQaActivity extends BaseActivity{
    private View leftTab;
    private View rightTab;
    private TextView leftTabText, rightTabText;
    private View tabLine;
    private TextView titleText;

    /**
     * 0 selects the left tab and 1 the right.
     */
    private int tabIndex = 0;

    private ZxbQaFragment leftFragment;
    private ZxbQaFragment rightFragment;

    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxb_question_and_answer);
        Intent intent = getIntent();
        tabIndex = intent.getIntExtra("tabSelectionIndex",0);
        // Values above 1 fall back to the left tab.
        if(tabIndex>1){
            tabIndex = 0;
        }
        onReset();
        leftTabText.setText("已回答");
        rightTabText.setText("待回答");
        titleText.setText("我的问答");

        LoginInfo loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        if(loginInfo!=null&&!TextUtils.isEmpty(loginInfo.getZhpConsultantCode())){
            //顾问默认选择待回答
            selectTab(1);
        }else{
            selectTab(tabIndex);
        }
    }

    private void onReset(){
        leftTab = findViewById(R.id.zxb_qa_left_rl);
        rightTab = findViewById(R.id.zxb_qa_right_rl);
        leftTabText = (TextView) findViewById(R.id.zxb_qa_left_tv);
        rightTabText = (TextView) findViewById(R.id.zxb_qa_right_tv);
        tabLine = findViewById(R.id.zxb_qa_tab_line);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The indicator line is set to half the screen width, for example 540 px on a 1080 px
        // screen. selectTab reuses that half as the line's left margin for the right tab.
        screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
        layoutParams.width = screenWidth/2;
        tabLine.setLayoutParams(layoutParams);
        titleText = (TextView) findViewById(R.id.title_text);

        bindDebouncedClick(findViewById(R.id.title_back));
        bindDebouncedClick(leftTab);
        bindDebouncedClick(rightTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackPage(getContext());
    }

    private void selectTab(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Looking fragments up by tag first reuses ones the FragmentManager already holds, for
        // example after the activity is recreated, instead of adding duplicates.
        if (leftFragment == null) {
            leftFragment = (ZxbQaFragment) fragmentManager.findFragmentByTag("zxb_qa_left");
        }
        if (rightFragment == null) {
            rightFragment = (ZxbQaFragment) fragmentManager.findFragmentByTag("zxb_qa_right");
        }
        // 显示fragment前先隐藏所有fragment
        hideFragments(transaction);

        // An index with no matching case, such as a negative extra, only hides both fragments and
        // shows nothing.
        switch (index) {
            case 0:
                RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
                lp0.leftMargin = 0;
                tabLine.setLayoutParams(lp0);
                if (leftFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("qaType", "1");

                    leftFragment = ZxbQaFragment.newInstance(bundle);
                    // This tag is the one looked up at the top of selectTab.
                    transaction.add(R.id.zxb_qa_content, leftFragment, "zxb_qa_left");
                } else {
                    transaction.show(leftFragment);
                }
                break;
            case 1:
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
                lp1.leftMargin = screenWidth/2;
                tabLine.setLayoutParams(lp1);
                if (rightFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("qaType", "0");
                    rightFragment = ZxbQaFragment.newInstance(bundle);
                    transaction.add(R.id.zxb_qa_content, rightFragment, "zxb_qa_right");
                } else {
                    transaction.show(rightFragment);
                }
                break;
        }

        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (leftFragment != null) {
            transaction.hide(leftFragment);
        }
        if (rightFragment != null) {
            transaction.hide(rightFragment);
        }
    }

    private void bindDebouncedClick(View view) {

        // 点击防抖
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()){
                    case R.id.title_back:
                        finish();
                        break;
                    case R.id.zxb_qa_left_rl:
                        selectTab(0);
                        break;
                    case R.id.zxb_qa_right_rl:
                        selectTab(1);
                        break;
                }
            }
        });
    }
}
