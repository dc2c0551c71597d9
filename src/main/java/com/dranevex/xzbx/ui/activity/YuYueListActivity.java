/*
 * Shows appointment lists in two tabs, each a YuYueListFragment2 given a code of 0 or 1, switched
 * by a radio group. The starting tab comes from the Intent's "code" extra. Fragments restored
 * after recreation are found by tag so they are reused rather than added again. showFragment hides
 * each existing fragment, then shows or creates the requested one in a single transaction.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.fragment.YuYueListFragment2;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 预约列表
 */
public class YuYueListActivity extends BaseActivity {

    private RadioGroup radioGroup;
    private YuYueListFragment2 firstFragment;
    private YuYueListFragment2 secondFragment;
    /**
     * Used both as the radio button's child index and as the tab index, so it must be 0 or 1 for
     * the lookup below to find a button.
     */
    private int initialTab = 0;//初始判断值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_yue_list);
        initialTab = getIntent().getIntExtra("code", 0);
        // Fragments can already exist in the manager only after recreation; these tags match the
        // ones given in showFragment.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            firstFragment = (YuYueListFragment2) fm.findFragmentByTag("yuyue_tab_0");
            secondFragment = (YuYueListFragment2) fm.findFragmentByTag("yuyue_tab_1");
        }
        onReset();
    }

    private void onReset() {
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText("预约单");
        radioGroup = (RadioGroup) findViewById(R.id.dingdan_radiogroup);
        setBackClick(findViewById(R.id.title_back));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.dingdan_radiobutton1:
                        showFragment(0);
                        break;

                    case R.id.dingdan_radiobutton2:
                        showFragment(1);
                        break;
                }
            }
        });

        //根据传递过来的判断值展示样式
        RadioButton rb = (RadioButton) radioGroup.getChildAt(initialTab);
        // Checking the button fires the listener and shows the tab; if it was already checked no
        // change fires, so the next call still shows it, and otherwise that call only hides and
        // re-shows the fragment just created.
        rb.setChecked(true);
        showFragment(initialTab);
    }

    /**
     * Each tab's fragment is created at most once and kept in its field; later calls only hide and
     * show it, so switching tabs does not rebuild a list.
     */
    private void showFragment(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // 先隐藏所有fragment
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                if (firstFragment == null) {
                    //需要传递过去的值
                    Bundle bundle = new Bundle();
                    // The code tells the fragment which list to show and matches the tab index.
                    bundle.putInt("code", 0);
                    firstFragment = YuYueListFragment2.newInstance(bundle);
                    fragmentTransaction.add(R.id.id_content, firstFragment, "yuyue_tab_0");
                } else {
                    fragmentTransaction.show(firstFragment);
                }
                break;
            case 1:
                if (secondFragment == null) {
                    //需要传递过去的值
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", 1);
                    secondFragment = YuYueListFragment2.newInstance(bundle);
                    fragmentTransaction.add(R.id.id_content, secondFragment, "yuyue_tab_1");
                } else {
                    fragmentTransaction.show(secondFragment);
                }
                break;
        }
        // 提交事务,最好不要忘记
        fragmentTransaction.commit();
    }

    /**
     * Fields still null have never been added, so they are skipped.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (firstFragment != null) {
            fragmentTransaction.hide(firstFragment);
        }
        if (secondFragment != null) {
            fragmentTransaction.hide(secondFragment);
        }
    }


    /**
     * Only the back view is registered, and the two-second throttle ignores repeat taps while the
     * screen closes.
     */
    private void setBackClick(final View view) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.title_back:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }
}
